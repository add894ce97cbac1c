/*
 * Connects a lighting speaker device over a Bluetooth RFCOMM link to the apps that bind to this
 * service through Messengers, and also schedules wake-up alarms that play a stored playlist.
 * Incoming bytes are split into '>'...'<' frames in onReceptionStream and parsed into Packets.
 * These frames are acknowledged and deduplicated by a one-bit sequence number, then turned into
 * commands that drive the startup and firmware-update state or are forwarded to registered
 * listeners. Client requests become commands that sendPacket posts to sendHandler; frames go out
 * one at a time, each retried every 750 ms until acked, with later frames waiting in
 * pendingSendQueue. Each sent command leaves a ClientEntry in pendingCommands, and each accepted
 * ack answers the oldest one. getServiceStatus combines Bluetooth, connection, fwUpdateStatus,
 * initialization and agreement state to decide which client requests are served.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.format.DateUtils;

import com.draratro.songpal.frame.BytePayload;
import com.draratro.songpal.frame.Packet;
import com.draratro.songpal.frame.PacketBuilder;
import com.draratro.songpal.frame.PacketParser;
import com.draratro.songpal.frame.base.BaseCommand;
import com.draratro.songpal.frame.util.FrameLogger;
import com.draratro.songpal.frame.util.HexUtil;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupPlaylistDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.ledbulbspeaker.common.util.ResourceUtils;
import com.draratro.songpal.linkservice.command.ColorSetCommand;
import com.draratro.songpal.linkservice.command.CommandFactory;
import com.draratro.songpal.linkservice.command.DeviceSettingCommand;
import com.draratro.songpal.linkservice.command.IntPairCommand;
import com.draratro.songpal.linkservice.command.ItemListCommand;
import com.draratro.songpal.linkservice.command.ItemType;
import com.draratro.songpal.linkservice.command.LightingSetCommand;
import com.draratro.songpal.linkservice.command.LocaleTimeCommand;
import com.draratro.songpal.linkservice.command.ParsedCommand;
import com.draratro.songpal.linkservice.command.PluginStatusRequest;
import com.draratro.songpal.linkservice.command.ProductInfoParser;
import com.draratro.songpal.linkservice.command.SettingPairCommand;
import com.draratro.songpal.linkservice.command.SleepTimerSetCommand;
import com.draratro.songpal.linkservice.command.StatusCommand;
import com.draratro.songpal.linkservice.command.VolumeSetCommand;
import com.draratro.songpal.linkservice.command.WriteCommandRequest;
import com.draratro.songpal.linkservice.player.PlaylistPlayer;
import com.draratro.songpal.linkservice.util.BundleConverter;
import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SppService extends Service {
    final static String TAG = SppService.class.getSimpleName();

    /**
     * Message codes listed here are forwarded by dispatchMessage to sleep-link listeners as well
     * as to internal-app listeners; any other code reaches internal-app listeners only. The values
     * are boxed Integers, so contains(msg.what) matches by value.
     */
    static final ArrayList multiplexingWhatList = new ArrayList();
    static {
        multiplexingWhatList.add(1101);
        multiplexingWhatList.add(1201);
        multiplexingWhatList.add(3101);
        multiplexingWhatList.add(3004);
        multiplexingWhatList.add(3201);
        multiplexingWhatList.add(4101);
        multiplexingWhatList.add(4103);
        multiplexingWhatList.add(4201);
        multiplexingWhatList.add(4102);
        multiplexingWhatList.add(5901);
        multiplexingWhatList.add(5004);
        multiplexingWhatList.add(5003);
        multiplexingWhatList.add(5001);
        multiplexingWhatList.add(5999);
        multiplexingWhatList.add(5002);
        multiplexingWhatList.add(2005);
        multiplexingWhatList.add(2103);
        multiplexingWhatList.add(2201);
        multiplexingWhatList.add(2102);
    }

    /**
     * Service record UUID that startServerAccept listens under; a connecting peer must use the
     * same UUID to reach the server socket.
     */
    private static final UUID SPP_UUID = UUID.fromString("5A344A56-84C4-4BD1-AADF-00644418943D");
    /**
     * Smallest complete frame, counting both the start and end marker bytes; shorter candidates
     * are dropped in onReceptionStream without being parsed.
     */
    private final int minFrameSize = 8;
    /**
     * Firmware images bundled as assets; openFirmwareStream picks one of these three by product
     * code 1, 2 or 3.
     */
    private final static String UPDATE_FILE_NAME1 = "UPDATE_LSPX101E26_Basil.bin";
    private final static String UPDATE_FILE_NAME2 = "UPDATE_LSPX102E26_Aloe.bin";
    private final static String UPDATE_FILE_NAME3 = "UPDATE_LSPX103E26_Jasmine.bin";
    /**
     * Byte length of the image header parsed by readFwUpdateHeader; the sequence records start
     * right after it, and readFileData refuses any file that reports fewer available bytes.
     */
    private final static int FW_HEADER_SIZE = 13;
    /**
     * Holds the frame being assembled and is kept across onReceptionStream calls, so a frame split
     * over several socket reads is still joined; inFrame records whether a start marker has been
     * seen.
     */
    private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();
    private boolean inFrame = false;
    /**
     * Text from the "MESSAGE_CONNECT" entry given to onConnected; never null, empty when absent
     * and after a disconnect.
     */
    private String connectMessage = "";
    // ====================================================================
    //  Variable
    // --------------------------------------------------------------------
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Raw payloads handed to sendFrame while an earlier frame still waits for its ack;
     * handleAckFrame sends the head entry each time an ack is accepted. Created in onCreate, so it
     * must exist before any send.
     */
    ArrayList<byte[]> pendingSendQueue;
    /**
     * Handler that sendPacket posts outgoing payloads to (what 10) and the Bluetooth-off notice to
     * (what 7); the same handler is given to the accept thread.
     */
    InternalHandler sendHandler;
    private ServerAcceptThread serverAcceptThread = null;
    private ClientConnectThread connectingThread = null;
    private ConnectedThread connectedThread = null;
    /**
     * ENABLE lets sendFrame write at once; sendFrameWithRetry switches it to RETRY until
     * handleAckFrame accepts an ack, and retrySend only acts while it is RETRY.
     */
    FrameSendStatus frameSendStatus = FrameSendStatus.FRAME_SEND_STS_ENABLE;

    /**
     * Sequence number of the last data or notify frame accepted; -1 means nothing accepted since
     * the last reset, so the next frame is taken whatever number it carries.
     */
    private byte receiveSequenceNum = -1;
    /**
     * Sequence number stamped on the next outgoing frame; it follows the number carried by the
     * last accepted ack, and retrySend flips it between 0 and 1 once per frame.
     */
    private byte sendSequenceNum = 0;
    BluetoothServerSocket serverSocket = null;
    private PacketParser frameCodec = new PacketParser();

    private SppServiceStatus serviceStatus = SppServiceStatus.SPP_BT_SERVICE_STS_DISABLE;
    BtEnableStatus bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
    private SppConnectStatus connectStatus = SppConnectStatus.SPP_BT_CONNECT_STS_DISABLE;

    boolean dumpPayload = false;
    private boolean dumpFrame = true;
    private boolean dumpSequence = false;
    /**
     * Issues the 750 ms retry timeouts; each schedule returns an id kept in retryTimerId so
     * retrySend can ignore timeouts that belong to frames already superseded.
     */
    private FrameSequenceTimer retryTimer = new FrameSequenceTimer(this);
    /**
     * Retries done for the current frame; sendFrameWithRetry resets it to 0 and retrySend
     * increments it.
     */
    private long retryCount;
    private int retryTimerId = 0;

    /**
     * Encoded copy of the frame last sent by sendFrameWithRetry or sendFrameWithSequence;
     * retrySend resends it and may replace it with a copy carrying the flipped sequence number.
     */
    private ByteArrayOutputStream outputBuffer;
    /**
     * FIFO of ClientEntry records, one per command that sendPacket accepted; noticeSuccessResult
     * answers the head on each accepted ack, so replies are matched to commands purely by order.
     * Entries with a null reply Messenger only keep the order, since doSendMessage drops their
     * answer.
     */
    private LinkedList pendingCommands = new LinkedList();


    private BluetoothStateReceiver bluetoothStateReceiver;
    private BroadcastReceiver phoneStateReceiver;
    private BroadcastReceiver wakeupTimerReceiver;

    // ====================================================================
    private final Messenger internalAppMessenger =
            new Messenger(new IncomingHandler(this));
    /**
     * Binder returned by onBind when the intent lacks a true INTERNAL_APP_KEY; the internal-app
     * Messenger above is used when it is true.
     */
    private final Messenger sleepLinkMessenger =
            new Messenger(new SleepLinkHandler(this));
    /**
     * Reply target for commands the service issues on its own, such as flash lighting and the
     * volume and lighting sent before playlist playback.
     */
    private final Messenger replyMessenger =
            new Messenger(new AckHandler());
    /**
     * Listener id to Messenger for internal apps; every dispatched message goes to all of them. A
     * concurrent map, so dispatchMessage can remove failed listeners while iterating over it.
     */
    private ConcurrentHashMap internalAppListeners = new ConcurrentHashMap();
    /**
     * Listener id to Messenger for sleep-link clients; only codes in multiplexingWhatList reach
     * them.
     */
    private ConcurrentHashMap sleepLinkListeners = new ConcurrentHashMap();
    /**
     * Normalized bundle from the device's start request, set by checkStartReq only when the
     * bundled firmware header could be read; the product code, product name and set version
     * replies read from it.
     */
    private Bundle startReqParameter;
    /**
     * Fields parsed from the bundled firmware header by readFwUpdateHeader, or null when the file
     * is missing, unreadable or does not pass its checks.
     */
    private Bundle fwUpdateHeader;
    /**
     * Firmware records keyed by sequence number, each value holding its length byte followed by
     * its data; loaded on the first block request and cleared on a start request and on a transfer
     * result.
     */
    private HashMap fwUpdateData;
    /**
     * Firmware update state. checkStartReq sets 0 to 3; an update answer moves 1 to 4 and any
     * other state to 5; updateFwUpdateStatusOnError moves 1 or 4 to 6 and 2 or 5 to 7; request
     * 5704 moves 7 to 2 and 6 to 1; a good transfer result or a disconnect sets 0.
     * getServiceStatus treats 1, 3, 4 and 5 as waiting.
     */
    private int fwUpdateStatus = 0;
    /**
     * True from connection until the device's command 1 is handled; getServiceStatus reports
     * UNINITIALIZED while it holds.
     */
    private boolean uninitialized = true;
    private boolean songPalInstalled = false;
    /**
     * Caches a positive agreement read from SettingDao, so getServiceStatus stops querying the
     * database once it has seen one; nothing sets it back to false.
     */
    private boolean eulaAgreed = false;
    private final int defaultFlags = 0; // unused
    /**
     * Current playlist player, replaced on each playMusicList; null until the first playback.
     */
    private PlaylistPlayer musicListPlayer = null;

    /**
     * Picks a free id by scanning downward from size()+1 toward 0 and stores the Messenger under
     * the first unused one. With n entries there are n+2 candidates, so a free id is found unless
     * the map changes during the scan. For example, ids {2,3} start the scan at 3; 3 and 2 are
     * taken, so 1 is used.
     */
    private int addInternalAppListener(Messenger internalAppListener) {
        int id = -1;
        int listenerId = internalAppListeners.size() + 1;
        // カウントダウンしながら未使用IDを検索
        while(listenerId >= 0) {
            if(!internalAppListeners.containsKey(listenerId)) {
                id = listenerId;
                internalAppListeners.putIfAbsent(id, internalAppListener);
                Logger.debug(TAG,
                        "InternalAppListener was entry. listenerId : " + listenerId);
                break;
            }
            --listenerId;
        }
        if(id == -1) {
            Logger.warn(TAG, "InternalAppListener could  not entry. listenerId");
        }
        return id;
    }

    /**
     * An unknown id is only logged and nothing is thrown, so the release request still replies
     * with success.
     */
    private void removeInternalAppListener(int listenerId) {
        if(internalAppListeners.containsKey(listenerId)) {
            internalAppListeners.remove(listenerId);
            Logger.debug(TAG, "InternalAppListener was release. listenerId : " + listenerId);
        } else {
            Logger.warn(TAG, "InternalAppListener not entry. listenerId : " + listenerId);
        }
    }

    /**
     * Same downward free-id search as addInternalAppListener, on the sleep-link map; the two maps
     * have separate id spaces, so one number can name a listener in each.
     */
    private int addSleepLinkListener(Messenger sleepLinkListener) {
        int id = -1;
        int listenerId = sleepLinkListeners.size() + 1;
        // カウントダウンしながら未使用IDを検索
        while(listenerId >= 0) {
            if(!sleepLinkListeners.containsKey(listenerId)) {
                id = listenerId;
                sleepLinkListeners.putIfAbsent(id, sleepLinkListener);
                Logger.debug(TAG, "SleepLinkListener was entry. listenerId : " + listenerId);
                break;
            }
            --listenerId;
        }
        if(id == -1) {
            Logger.warn(TAG, "SleepLinkListener could  not entry. listenerId");
        }
        return id;
    }
    private void removeSleepLinkListener(int listenerId) {
        if(sleepLinkListeners.containsKey(listenerId)) {
            sleepLinkListeners.remove(listenerId);
            Logger.debug(TAG, "SleepLinkListener was release. listenerId : " + listenerId);
        } else {
            Logger.warn(TAG, "SleepLinkListener not entry. listenerId : " + listenerId);
        }
    }

    public SppService() {

    }

    /**
     * Sends the command, and when sendPacket accepted it, queues a ClientEntry so the next
     * accepted ack answers replyTo with arg1 1. If the packet is refused or encoding raises
     * RemoteException, replyTo gets arg1 0 at once and nothing is queued. Acceptance here only
     * means the payload was posted to sendHandler, not that it reached the socket.
     */
    private void doSendCommandAndEntryReplyTo(BaseCommand command, int what, Messenger replyTo) {
        try {
            if(doSendCommand(command)) {
                Logger.debug(TAG, "doSendCommandAndEntryReplyTo what: " + what);
                ClientEntry pendingCommand = new ClientEntry(what, replyTo);
                pendingCommands.add(pendingCommand);
            } else {
                Logger.debug(TAG, "doSendCommandAndEntryReplyTo FAILURE");
                doSendMessage(replyTo, Message. obtain(null, what, 0, 0));
            }
        } catch(RemoteException e) {
            Logger.warn(TAG, e.getMessage());
            doSendMessage(replyTo, Message. obtain(null, what, 0, 0));
        }
    }

    /**
     * Maps a not-ready service state to the arg2 code sent with failed replies: 2 agreement
     * missing, 3 disconnected, 4 uninitialized, 5 firmware update waiting, and 0 for anything
     * else.
     */
    private int toErrorCode(ServiceStatus serviceSts) {
        int errorCode = 0;
        switch(serviceSts) {
            case SERVICE_STS_EULA_NOT_AGREE:
                errorCode = 2;
                break;
            case SERVICE_STS_SPP_DIS_CONNECTED:
                errorCode = 3;
                break;
            case SERVICE_STS_UNINITIALIZED:
                errorCode = 4;
                break;
            case SERVICE_STS_FW_UPDATE_WAITING:
                errorCode = 5;
                break;
            default:
                errorCode = 0;
                break;
        }
        Logger.debug(TAG, "createIfErrorCode errorCode:" + errorCode);
        return errorCode;
    }

    /**
     * Answers service-level requests from both listener kinds without sending anything to the
     * device. Replies carry arg1 1 for success and 0 for failure, and arg2 holds the state's error
     * code when not ready or 1 for a bad or unknown request. listenerId is the caller's registered
     * id, or -1 when it has none.
     */
    void handleServiceMessage(int what, Messenger replyTo, int listenerId) {
        Logger.debug(TAG, "handleServiceMessage what:" + what);
        ServiceStatus serviceSts = getServiceStatus();

        // Outside ALL_SET only the status, startup values, listener entry and release, and the two
        // firmware queries are served. Every other request gets arg1 0 with the state's error
        // code; for example, a 5001 while disconnected is answered with arg2 3.
        if(ServiceStatus.SERVICE_STS_ALL_SET != serviceSts &&
                5004 != what &&
                5901 != what &&
                5999 != what &&
                5009 != what &&
                5801 != what &&
                5899 != what &&
                5703 != what &&
                5704 != what) {
            Logger.debug(TAG, "handleServiceMessage not all set  serviceSts:" + serviceSts);
            doSendMessage(replyTo, Message.obtain(null, what, 0, toErrorCode(serviceSts)));
        } else {
            switch(what) {
                // Product code and name come from the device's start request stored in
                // startReqParameter, not from the bundled firmware header.
                case 5001: {
                    Bundle getModel = new Bundle();
                    getModel.putInt(
                            ProtocolField.PRODUCT_CODE.getName(), 
                            startReqParameter.getInt(ProtocolField.PRODUCT_CODE.getName()));
                    getModel.putString(
                            ProtocolField.PRODUCT_NAME.getName(), 
                            startReqParameter.getString(ProtocolField.PRODUCT_NAME.getName()));
                    Message msg = Message.obtain(null, what, 1, 0);
                    msg.setData(getModel);
                    doSendMessage(replyTo, msg);
                    break;
                }
                case 5002: {
                    Bundle getVersion = new Bundle();
                    getVersion.putString(
                            ProtocolField.SET_VER.getName(), 
                            startReqParameter.getString(ProtocolField.SET_VER.getName()));
                    Message msg = Message.obtain(null, what, 1, 0);
                    msg.setData(getVersion);
                    doSendMessage(replyTo, msg);
                    break;
                }
                case 5003: {
                    // getPluginVer returns null when the package info cannot be read, which turns
                    // into a failure reply with arg2 0.
                    String appVer = getPluginVer();
                    if(appVer == null) {
                        Logger.debug(TAG, "handleServiceMessage IF_WHAT_PUBLIC_SERVICE_PLUGIN_VER not get PluginVer");
                        doSendMessage(replyTo, Message.obtain(null, what, 0, 0));
                    } else {
                        Bundle getVersion = new Bundle();
                        getVersion.putString(
                                ProtocolField.PLUGIN_VER.getName(), appVer);
                        Message msg = Message.obtain(null, what, 1, 0);
                        msg.setData(getVersion);
                        doSendMessage(replyTo, msg);
                    }
                    break;
                }
                // Also served when not ready, so the reply always has arg1 1; PLUGIN_STATUS is 1
                // only when the state fetched above is ALL_SET.
                case 5004: {
                    Bundle getStatus = new Bundle();
                    if(ServiceStatus.SERVICE_STS_ALL_SET == serviceSts) {
                        Logger.debug(TAG, "handleServiceMessage IF_WHAT_PUBLIC_SERVICE_PLUGIN_STATUS PLUGIN_STATUS:Ready");
                        getStatus.putInt(ProtocolField.PLUGIN_STATUS.getName(), 1);
                    } else {
                        Logger.debug(TAG, "handleServiceMessage IF_WHAT_PUBLIC_SERVICE_PLUGIN_STATUS PLUGIN_STATUS:Not ready");
                        getStatus.putInt(ProtocolField.PLUGIN_STATUS.getName(), 0);
                    }
                    Message msg = Message.obtain(null, what, 1, 0);
                    msg.setData(getStatus);
                    doSendMessage(replyTo, msg);
                    break;
                }
                // Also allowed when not ready; createStartupValueMessage decides success from the
                // app version and the stored start request.
                case 5009: {
                    doSendMessage(replyTo, createStartupValueMessage(what, serviceSts));
                    break;
                }
                // Re-arms or cancels the wake-up alarm from the enabled settings; failure means
                // enabled settings exist but each was an expired one-shot.
                case 5681: {
                    // wakeuplistを読み込み、DBを編集
                    boolean ret = settingWakeUpTimer();
                    if(ret) {
                        Logger.debug(TAG, "handleServiceMessage IF_WHAT_PRIVATE_SERVICE_TIMER_SETTING Success");
                        doSendMessage(replyTo, Message.obtain(null, what, 1, 0));
                    } else {
                        Logger.debug(TAG, "handleServiceMessage IF_WHAT_PRIVATE_SERVICE_TIMER_SETTING Failure");
                        doSendMessage(replyTo, Message.obtain(null, what, 0, 0));
                    }
                    break;
                }
                case 5683: {
                    stopPlayingMusicList();
                    doSendMessage(replyTo, Message.obtain(null, what, 1, 0));
                    break;
                }
                case 5684: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(
                            ProtocolField.MUSIC_IS_PLAYING.getName(), isPlayingMusicList());
                    Message msg = Message.obtain(null, what, 1, 0);
                    msg.setData(bundle);
                    doSendMessage(replyTo, msg);
                    break;
                }
                case 5703: {
                    Bundle bundle = new Bundle();
                    bundle.putInt(
                            ProtocolField.FW_UPDATE_STATUS.getName(), fwUpdateStatus);
                    Message msg = Message.obtain(null, what, 1, 0);
                    msg.setData(bundle);
                    doSendMessage(replyTo, msg);
                    break;
                }
                // Turns the two error states back into their pending states, 7 to 2 and 6 to 1;
                // other states are left alone, and no reply message is sent for this request.
                case 5704: {
                    if(fwUpdateStatus == 7) {
                        fwUpdateStatus = 2;
                    } else if(fwUpdateStatus == 6) {
                        fwUpdateStatus = 1;
                    }
                    break;
                }
                // Registers replyTo as an internal-app listener and returns its id under
                // LISTENER_ID; the release request 5899 acts on the listenerId argument given to
                // this method.
                case 5801: {
                    int internalAppListenerId = addInternalAppListener(replyTo);
                    Message msg = null;
                    if(internalAppListenerId == -1) {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PRIVATE_SERVICE_ENTRY_INTERNAL_APP_LISTENER listenerId:Failure");
                        msg = Message.obtain(null, what, 0, 0);
                    } else {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PRIVATE_SERVICE_ENTRY_INTERNAL_APP_LISTENER listenerId:" + internalAppListenerId);
                        Bundle getListen = new Bundle();
                        getListen.putInt(ProtocolField.LISTENER_ID.getName(), internalAppListenerId);
                        msg = Message.obtain(null, what, 1, 0);
                        msg.setData(getListen);
                    }
                    doSendMessage(replyTo, msg);
                    break;
                }
                // Only -1 is refused with arg2 1; an id that was never registered still gets arg1
                // 1, because removeInternalAppListener only logs it.
                case 5899: {
                    if(listenerId != -1) {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PRIVATE_SERVICE_RELEASE_INTERNAL_APP_LISTENER listenerId:" + listenerId);
                        removeInternalAppListener(listenerId);
                        doSendMessage(replyTo, Message. obtain(null, what, 1, 0));
                    } else {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PRIVATE_SERVICE_RELEASE_INTERNAL_APP_LISTENERS listenerId:Failure");
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                    }
                    break;
                }
                // Same entry flow as 5801, on the sleep-link map; this request and its release are
                // served even when the service is not ready.
                case 5901: {
                    int sleepLinkListenerId = addSleepLinkListener(replyTo);
                    Message msg = null;
                    if(sleepLinkListenerId == -1) {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PUBLIC_SERVICE_ENTRY_SLEEP_LINK_LISTENER listenerId Failure");
                        msg = Message.obtain(null, what, 0, 0);
                    } else {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PUBLIC_SERVICE_ENTRY_SLEEP_LINK_LISTENER listenerId:" + sleepLinkListenerId);
                        Bundle getListen = new Bundle();
                        getListen.putInt(ProtocolField.LISTENER_ID.getName(), sleepLinkListenerId);
                        msg = Message.obtain(null, what, 1, 0);
                        msg.setData(getListen);
                    }
                    doSendMessage(replyTo, msg);
                    break;
                }
                case 5999: {
                    Message msg = null;
                    if(listenerId != -1) {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PUBLIC_SERVICE_RELEASE_SLEEP_LINK_LISTENER listenerId:" + listenerId);
                        removeSleepLinkListener(listenerId);
                        msg = Message. obtain(null, what, 1, 0);
                    } else {
                        Logger.debug(TAG,"handleServiceMessage IF_WHAT_PUBLIC_SERVICE_RELEASE_SLEEP_LINK_LISTENER listenerId Failure");
                        msg = Message. obtain(null, what, 0, 1);
                    }
                    doSendMessage(replyTo, msg);
                    break;
                }
                default:
                    Logger.warn(TAG, "Unknown What:" + what);
                    doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                    break;
            }
        }
    }

    /**
     * Read requests: each builds an ItemListCommand naming the items to fetch, and 1699 asks for
     * lighting, sleep timer and volume in one command. The reply to replyTo only reports that the
     * device acked the frame, with no data attached.
     */
    void handleBtSendGetMessage(int what, Messenger replyTo) {
        Logger.debug(TAG, "handleBtSendGetMessage what:" + what);
        ServiceStatus serviceSts = getServiceStatus();
        if(ServiceStatus.SERVICE_STS_ALL_SET != serviceSts) {
            Logger.debug(TAG, "handleBtSendGetMessage not all set  serviceSts:" + serviceSts);
            doSendMessage(replyTo, Message. obtain(null, what, 0, toErrorCode(serviceSts)));
        } else {
            ItemListCommand sendCommand = null;
            switch (what) {
                case 1101 :
                    List lightSetCommand = new ArrayList();
                    lightSetCommand.add(ItemType.LIGHTING);
                    sendCommand = new ItemListCommand(lightSetCommand);
                    doSendCommandAndEntryReplyTo(sendCommand, what, replyTo);
                    break;

                case 1201 :
                    List volSetCommand = new ArrayList();
                    volSetCommand.add(ItemType.VOL);
                    sendCommand = new ItemListCommand(volSetCommand);
                    doSendCommandAndEntryReplyTo(sendCommand, what, replyTo);
                    break;

                case 1601 :
                    List sleepTimerSetCommand = new ArrayList();
                    sleepTimerSetCommand.add(ItemType.SLEEPTIMER_SET);
                    sendCommand = new ItemListCommand(sleepTimerSetCommand);
                    doSendCommandAndEntryReplyTo(sendCommand, what, replyTo);
                    break;

                case 1699 :
                    List allGetCommand = new ArrayList();
                    allGetCommand.add(ItemType.LIGHTING);
                    allGetCommand.add(ItemType.SLEEPTIMER_SET);
                    allGetCommand.add(ItemType.VOL);
                    sendCommand = new ItemListCommand(allGetCommand);
                    doSendCommandAndEntryReplyTo(sendCommand, what, replyTo);
                    break;

                default:
                    Logger.warn(TAG, "Unknown What:" + what);
                    doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                    break;
            }
        }
    }

    /**
     * Write requests: client data is converted with BundleConverter.toDeviceBundle, the required
     * keys are checked, and the matching command goes through doSendCommandAndEntryReplyTo. A
     * missing key is answered with arg1 0 and arg2 1, and nothing is sent.
     */
    void handleBtSendSetMessage(int what, Bundle data, Messenger replyTo) {
        Logger.debug(TAG, "handleBtSendSetMessage what:" + what);
        Bundle tandemParameter = BundleConverter.toDeviceBundle(data);
        ServiceStatus serviceSts = getServiceStatus();
        // Two requests pass while not ready: 2701 when fwUpdateStatus is 1, a state that
        // getServiceStatus otherwise reports as FW_UPDATE_WAITING, and 2682 in any state.
        if(ServiceStatus.SERVICE_STS_ALL_SET != serviceSts &&
                !(fwUpdateStatus == 1 && 2701 == what) &&
                2682 != what) {
            Logger.debug(TAG, "handleBtSendSetMessage not all set  serviceSts:" + serviceSts);
            doSendMessage(replyTo, Message. obtain(null, what, 0, toErrorCode(serviceSts)));
        } else {
            switch (what) {
                // Takes no parameters from the client bundle.
                case 2005 : {
                    StatusCommand lightStatusSetCommand = new StatusCommand();
                    doSendCommandAndEntryReplyTo(lightStatusSetCommand, what, replyTo);
                    break;
                }
                case 2201 : {
                    if(!tandemParameter.containsKey(ProtocolField.VOLUME.getName())) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;

                    }
                    VolumeSetCommand volumeSetCommand = new VolumeSetCommand(tandemParameter.getInt(ProtocolField.VOLUME.getName()));
                    doSendCommandAndEntryReplyTo(volumeSetCommand, what, replyTo);
                    break;
                }
                case 2102 : {
                    if(!tandemParameter.containsKey(ProtocolField.DURATION.getName()) || !tandemParameter.containsKey(ProtocolField.WHITE.getName())) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;
                    }
                    // IntPairCommand receives the white value first and the duration second.
                    IntPairCommand lightSetCommand = new IntPairCommand(tandemParameter.getInt(ProtocolField.WHITE.getName()), tandemParameter.getInt(ProtocolField.DURATION.getName()));
                    doSendCommandAndEntryReplyTo(lightSetCommand, what, replyTo);
                    break;
                }
                case 2103 : {
                    if(!tandemParameter.containsKey(ProtocolField.DURATION.getName())
                            || !tandemParameter.containsKey(ProtocolField.COLOR.getName())
                            || !tandemParameter.containsKey(ProtocolField.VECTOR.getName())) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;
                    }
                    ColorSetCommand colorSetCommand = new ColorSetCommand(
                            tandemParameter.getInt(ProtocolField.COLOR.getName()),
                            tandemParameter.getByte(ProtocolField.VECTOR.getName()),
                            tandemParameter.getInt(ProtocolField.DURATION.getName()));
                    doSendCommandAndEntryReplyTo(colorSetCommand, what, replyTo);
                    break;
                }


                // All ten lighting fields must be present; none of them is optional.
                case 2101 : {
                    if(!(tandemParameter.containsKey(ProtocolField.LIGHT_STATUS.getName()) &&
                            tandemParameter.containsKey(ProtocolField.WHITE.getName()) && 
                            tandemParameter.containsKey(ProtocolField.COLOR_MODE.getName()) && 
                            tandemParameter.containsKey(ProtocolField.COLOR.getName()) && 
                            tandemParameter.containsKey(ProtocolField.CUSTOM_MODE.getName()) && 
                            tandemParameter.containsKey(ProtocolField.CUSTOM_START_COLOR.getName()) && 
                            tandemParameter.containsKey(ProtocolField.CUSTOM_END_COLOR.getName()) && 
                            tandemParameter.containsKey(ProtocolField.VECTOR.getName()) && 
                            tandemParameter.containsKey(ProtocolField.CUSTOM_RHYTHM.getName()) && 
                            tandemParameter.containsKey(ProtocolField.CUSTOM_TIME.getName()))) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;
                    }
                    LightingSetCommand lightingSetCommand = new LightingSetCommand(
                            tandemParameter.getByte(ProtocolField.LIGHT_STATUS.getName()),
                            tandemParameter.getInt(ProtocolField.WHITE.getName()),
                            tandemParameter.getByte(ProtocolField.COLOR_MODE.getName()),
                            tandemParameter.getInt(ProtocolField.COLOR.getName()),
                            tandemParameter.getByte(ProtocolField.CUSTOM_MODE.getName()),
                            tandemParameter.getInt(ProtocolField.CUSTOM_START_COLOR.getName()),
                            tandemParameter.getInt(ProtocolField.CUSTOM_END_COLOR.getName()),
                            tandemParameter.getByte(ProtocolField.VECTOR.getName()),
                            tandemParameter.getByte(ProtocolField.CUSTOM_RHYTHM.getName()),
                            tandemParameter.getInt(ProtocolField.CUSTOM_TIME.getName()));
                    doSendCommandAndEntryReplyTo(lightingSetCommand, what, replyTo);
                    break;
                }

                case 2601 : {
                    if(!tandemParameter.containsKey(ProtocolField.SLEEP_TIMER_SET_STATUS.getName()) || 
                            !tandemParameter.containsKey(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName())) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;
                    }
                    SleepTimerSetCommand sleepTimerSetCommand = new SleepTimerSetCommand(
                            tandemParameter.getByte(ProtocolField.SLEEP_TIMER_SET_STATUS.getName()),
                            tandemParameter.getInt(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName()));
                    doSendCommandAndEntryReplyTo(sleepTimerSetCommand, what, replyTo);
                    break;
                }
                // Starts playlist playback locally instead of sending a frame, and sends no reply.
                // The key is checked in the converted bundle, but the id is read as a long from
                // the original data.
                case 2682 : {
                    if(!tandemParameter.containsKey(ProtocolField.MUSIC_LIST_ID.getName())) {
                        Logger.warn(TAG, "handleMessage illegal data. what:" + what + ", tandemParameter:" + tandemParameter.toString());
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                        break;
                    }
                    long musicListId = data.getLong(ProtocolField.MUSIC_LIST_ID.getName());
                    playMusicList(musicListId);
                    break;
                }
                // Announces the bundled image from fwUpdateHeader to the device. After that, block
                // requests (command 17) are answered from fwUpdateData, and commands 16 and 18
                // update fwUpdateStatus.
                case 2701: {
                    // No readable header (checkStartReq found no bundled image) gives arg1 0 with
                    // arg2 0.
                    if(fwUpdateHeader == null) {
                        Logger.warn(TAG, "Fwfile open Error");
                        doSendMessage(replyTo, Message. obtain(null, what, 0, 0));
                        break;
                    }
                    DeviceSettingCommand fwUpdateCommand = new DeviceSettingCommand(
                            fwUpdateHeader.getByte(ProtocolField.PRODUCT_CODE.getName()),
                            fwUpdateHeader.getByte(ProtocolField.FW_VER_CODE_RELEASE.getName()),
                            fwUpdateHeader.getByte(ProtocolField.FW_VER_CODE_MAJOR.getName()),
                            fwUpdateHeader.getByte(ProtocolField.FW_VER_CODE_MINOR.getName()),
                            fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName()),
                            fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName()),
                            fwUpdateHeader.getInt(ProtocolField.TOTAL_NUMBER_OF_SEQ.getName()),
                            fwUpdateHeader.getInt(ProtocolField.FILE_CRC.getName()));
                    doSendCommandAndEntryReplyTo(fwUpdateCommand, what, replyTo);
                    break;
                }
                default:
                    Logger.warn(TAG, "Unknown What:" + what);
                    doSendMessage(replyTo, Message. obtain(null, what, 0, 1));
                    break;
            }
		}
    }

    /**
     * Sends a flashing value and colour pair; stopFlashLighting sends 0 as the first value. The
     * ack is answered to replyMessenger under code 2604.
     */
    void startFlashLighting(int flashing, int color) {
        Logger.debug(TAG, "startFlashLighting");
        SettingPairCommand command = new SettingPairCommand(flashing, color);
        doSendCommandAndEntryReplyTo(command, 2604, replyMessenger);
    }

    void stopFlashLighting(int color) {
        Logger.debug(TAG, "stopFlashLighting");
        SettingPairCommand command = new SettingPairCommand(0, color);
        doSendCommandAndEntryReplyTo(command, 2604, replyMessenger);
    }

    /**
     * Routes by frame type: acks release the send window, set frames are data that must be acked,
     * and notify frames are processed without an ack; any other type is only logged.
     */
    void dispatchFrame(Packet frame) {
        if(frame.isAck()) {
            handleAckFrame(frame);
        } else if(frame.isSetCommand()) {
            handleDataFrame(frame);
        } else if(frame.isNotifyCommand()) {
            handleShotFrame(frame);
        } else {
            FrameLogger.debug("Unknown CommandFrameType");
        }
    }

    /**
     * Runs a raw command payload through the same encode-then-parse path as a received frame, so
     * processCommandFrame gets a Packet; no ack is sent and the sequence state is untouched.
     */
    void handleFrameBytes(byte[] data) {
        PacketBuilder sendCode = new PacketBuilder();
        sendCode.buildTypedCommand(data, 2, (byte)0);
        byte[] sendData = sendCode.getEncoded();
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
        byteArray.write(sendData, 0, sendData.length);
        Packet frame = frameCodec.parse(byteArray);
        processCommandFrame(frame);
    }

    /**
     * An ack counts only when its sequence number differs from sendSequenceNum, and that number
     * becomes the one used for the next frame. For example, after sending with 0, an ack carrying
     * 1 is accepted and the next frame goes out as 1; a repeated ack carrying 1 is then ignored.
     */
    void handleAckFrame(Packet frame) {
        if(sendSequenceNum != frame.getSequenceNumber()) {
            sendSequenceNum = frame.getSequenceNumber();
            // ENABLE stops retrySend from resending, since it acts only in RETRY; a queued frame
            // sent below switches back to RETRY with a fresh timer id.
            frameSendStatus = FrameSendStatus.FRAME_SEND_STS_ENABLE;
            if(!pendingSendQueue.isEmpty()) {
                FrameLogger.debug("send Que data!!");
                byte [] sendData = pendingSendQueue.get(0);
                int leng = sendData.length;
                FrameLogger.debug("send Que data!! 01 size=" + leng);
                FrameLogger.debug("Call SendCommand=0x" + HexUtil.toHex(sendData[0]) + " SendSequenceNum=" + sendSequenceNum);
                sendFrameWithRetry(sendData, leng,sendSequenceNum);
                pendingSendQueue.remove(0);
            }
            // Exactly one pending command is answered per accepted ack, oldest first.
            noticeSuccessResult();
        } else {
            FrameLogger.debug("Ack Command SequenceNum NG ACK");
        }
        logPayload("RECEIVE ACK ", frame.getBytes());
    }

    /**
     * The ack is sent before the duplicate check, so a resent frame whose earlier ack was lost is
     * acked again but not processed twice. The ack carries the opposite of the frame's number: 0
     * gets 1, anything else gets 0.
     */
    void handleDataFrame(Packet frame) {
        logPayload("RECEIVE DATA", frame.getBytes());
        byte nextSeqNum = (byte)(frame.getSequenceNumber() == 0x00 ? 0x01 : 0x00);
        sendAckFrame(new PacketBuilder().buildShortFrame(nextSeqNum).toByteArray());
        // A frame is new when its number differs from the last accepted one; the -1 left by
        // resetFrameState lets the first frame after a reset through.
        if((receiveSequenceNum != frame.getSequenceNumber()) || (receiveSequenceNum == -1)) {
            receiveSequenceNum = frame.getSequenceNumber();
            FrameLogger.debugWithTag("EV_RECEIVE_PAYLOAD_DATA", "DATA current S No=" + receiveSequenceNum);
            if(dumpPayload) {
                FrameLogger.debugWithTag("EV_RECEIVE_PAYLOAD_DATA",
                        FrameLogger.getOppositeDirection() + " :"
                        + HexUtil.toHexFrom(frame.getPayload().toByteArray(), " ", 4));
            }
            switch (frame.getCommandType()) {
                default:
                    processCommandFrame(frame);
                break;
            }
        } else {
            FrameLogger.debug("Data Command SequenceNum NG DATA");
        }
    }

    /**
     * Notify frames share receiveSequenceNum with data frames for duplicate filtering, but no ack
     * is sent for them.
     */
    void handleShotFrame(Packet frame) {
        if((receiveSequenceNum != frame.getSequenceNumber()) || (receiveSequenceNum == -1)) {
            receiveSequenceNum = frame.getSequenceNumber();
            if(dumpPayload) {
                FrameLogger.debugWithTag("EV_RECEIVE_PAYLOAD_DATA",
                        FrameLogger.getOppositeDirection() + " :"
                    + HexUtil.toHexFrom(frame.getPayload().toByteArray(), " ", 4));
            }
            switch (frame.getCommandType()) {
                default:
                    processCommandFrame(frame);
                break;
            }
        } else {
            FrameLogger.debug("Data Command SequenceNum NG SHOT");
        }
    }

    /**
     * Builds the command from the frame payload with CommandFactory; a null result, meaning an
     * unrecognised payload, is logged and dropped.
     */
    private void processCommandFrame(Packet frame) {
        ByteArrayOutputStream frameBytes = frame.getPayload();
        byte[] data = frameBytes.toByteArray();
        BaseCommand command = new CommandFactory(data).createCommand();
        if(command != null) {
            onReceiveCommand(command);
        } else {
            Logger.warn(TAG, "COMMAND_UNKNOWN");
        }
    }

    /**
     * Handles device commands by command code. Codes 0 and 1 form the startup handshake, 2 to 4
     * are forwarded to listeners, 16 to 18 drive the firmware transfer, and other codes are
     * ignored. A command that is not a ParsedCommand is logged and dropped.
     */
    private void onReceiveCommand(BaseCommand command) {
        Logger.debug(TAG, "onReceiveCommand");
        ParsedCommand parsedCommand = null;
        try {
            parsedCommand = (ParsedCommand)command;
        } catch(ClassCastException e) {
            Logger.warn(TAG, e.getMessage());
            return;
        }
        switch(parsedCommand.getCommandCode()) {
            // Start request: clears cached firmware records, reads the bundled header and compares
            // versions in checkStartReq, then sends the locale time. The pending entry has no
            // reply target, so its ack only keeps the FIFO in step.
            case 0 : {
                Logger.debug(TAG, "TANDEM_LIGHT_CMD_START_REQ");
                fwUpdateData = null;
                if(!checkStartReq((ProductInfoParser)parsedCommand)) {
                    Logger.warn(TAG, "FwUpdateFile Open Error");
                }
                try {
                    if(doSendCommand(new LocaleTimeCommand())) {
                        pendingCommands.add(new ClientEntry(0, null));
                    }
                } catch(RemoteException e) {
                    Logger.warn(TAG, e.getMessage());
                }
                break;
            }
            // Completes startup, and this is the only place uninitialized is cleared, so
            // getServiceStatus can reach ALL_SET only after it. Listeners then get the startup
            // values (3009), the alarm receiver is registered, and when ready the status notice
            // (3004) is sent and the next alarm is set.
            case 1 : {
                Logger.debug(TAG, "TANDEM_LIGHT_CMD_ACC_PCL_STS");
                try {
                    if(doSendCommand(new PluginStatusRequest((byte)1))) {
                        pendingCommands.add(new ClientEntry(0, null));
                    }
                } catch(RemoteException e) {
                    Logger.warn(TAG, e.getMessage());
                }
                // BluetoothSocket接続完了
                uninitialized = false;
                songPalInstalled = checkSongPalInstall();
                ServiceStatus serviceSts = getServiceStatus();
                noticeStartupValue(serviceSts);
                registerWakeupTimerReceiver();

                if(ServiceStatus.SERVICE_STS_ALL_SET == serviceSts) {
                    noticeServiceStatus(true);
                    //AlarmManagerにアラームをかける
                    settingWakeUpTimer();
                }
                break;
            }
            case 2 : 
            case 3 : 
            case 4 : {
                Logger.debug(TAG, "TANDEM_LIGHT_CMD_RES or TANDEM_LIGHT_CMD_RET or TANDEM_LIGHT_CMD_INFO_NOTIFY");
                noticeAccCommand(parsedCommand);
                break;
            }
            // Update answer: UPDATE_STS 0 moves state 1 to 4 and any other state to 5. An unparsed
            // command or any other status reports progress -1 and moves to an error state.
            case 16 : {
                if(parsedCommand.isParsed()
                        && parsedCommand.getBundle().getByte(ProtocolField.UPDATE_STS.getName()) == 0) {
                    if(1 == fwUpdateStatus) {
                        fwUpdateStatus = 4;
                    } else {
                        fwUpdateStatus = 5;
                    }
                    Logger.debug(TAG, "onReceiveCommand TANDEM_LIGHT_CMD_FW_UP_ANS fwUpDateStatus:" + fwUpdateStatus);
                } else {
                    Logger.warn(TAG, "updateSts error");
                    noticeFwUpdateProgress(-1);
                    updateFwUpdateStatusOnError();
                }
                break;
            }
            // Block request: loads the whole image on first use, then sends the block for the
            // requested sequence number and reports progress. A missing SEQ_NO reads as -1.
            case 17 : {
                Logger.debug(TAG, "TANDEM_LIGHT_CMD_FILE_BIN_REQ");
                int seqNo = parsedCommand.getBundle().getInt(ProtocolField.SEQ_NO.getName(), -1);
                if(fwUpdateData == null) {
                    if(!readFwUpdateData(fwUpdateHeader.getByte(ProtocolField.PRODUCT_CODE.getName()),
                            fwUpdateHeader.getInt(ProtocolField.TOTAL_NUMBER_OF_SEQ.getName()))) {
                        Logger.warn(TAG, "file read failed");
                        noticeFwUpdateProgress(-1);
                        updateFwUpdateStatusOnError();
                        break;
                    }
                }
                if(fwUpdateData.containsKey(seqNo)) {
                    try {
                        if(doSendCommand(new WriteCommandRequest(seqNo, (byte[])fwUpdateData.get(seqNo)))) {
                            pendingCommands.add(new ClientEntry(0, null));
                        }
                    } catch(RemoteException e) {
                        Logger.warn(TAG, e.getMessage());
                    }
                    noticeFwUpdateProgress(seqNo);
                } else {
                    Logger.warn(TAG, "not find seqNo");
                    noticeFwUpdateProgress(-1);
                    updateFwUpdateStatusOnError();
                }
                break;
            }
            // Transfer result: the records are cleared either way. FILE_TR_STS 0 sets
            // fwUpdateStatus to 0 and records completion through SettingDao; anything else reports
            // progress -1 and moves to an error state.
            case 18 : {
                fwUpdateData = null;
                if(parsedCommand.isParsed()
                        && parsedCommand.getBundle().getByte(ProtocolField.FILE_TR_STS.getName()) == 0) {
                    Logger.debug(TAG, "TANDEM_LIGHT_CMD_FILE_TRANS_RESULT Success");
                    fwUpdateStatus = 0;
                    (new SettingDao(getApplicationContext())).setFwUpdateFlag(1);
                } else {
                    Logger.debug(TAG, "TANDEM_LIGHT_CMD_FILE_TRANS_RESULT Failure");
                    noticeFwUpdateProgress(-1);
                    updateFwUpdateStatusOnError();
                }
                break;
            }
            default :
                break;
        }
    }

    /**
     * Forwards a parsed device command to every listener, under the code stored in its WHAT field,
     * with arg1 1 and the normalized bundle. Unparsed commands, and those whose conversion set
     * CONVERT_RESULT to false, are dropped.
     */
    private void noticeAccCommand(ParsedCommand command) {
        Logger.debug(TAG, "noticeAccCommand");
        if(!command.isParsed()) {
            Logger.warn(TAG, "Tandem Command Analyze Error");
        } else {
            Bundle parsedBundle = command.getBundle();
            Message msg = Message.obtain(null, parsedBundle.getInt(ProtocolField.WHAT.getName()), 1, 0);
            Bundle normalizeBundle = BundleConverter.normalizeParams(parsedBundle);
            if(normalizeBundle.containsKey("CONVERT_RESULT")
                    && !normalizeBundle.getBoolean("CONVERT_RESULT")) {
                Logger.warn(TAG, "Tandem Command False Parameter");
            } else {
                msg.setData(normalizeBundle);
                // 変換したbundleをそのまま投げる
                dispatchMessage(msg);
            }
        }
    }
    /**
     * Returns whether the message was handed over. A null target, a RemoteException (the receiving
     * side is gone) or an IllegalStateException each yield false without throwing, and
     * dispatchMessage removes listeners on false.
     */
    boolean doSendMessage(Messenger replyTo, Message msg) {
        boolean ret = false;
        if(replyTo == null) {
            Logger.warn(TAG, "doSendMessage return:false, Messenger is Null");
        } else {
            try {
                replyTo.send(msg);
                Logger.debug(TAG, "doSendMessage return:true");
                ret = true;
            } catch(RemoteException e) {
                Logger.warn(TAG, "doSendMessage return:false, Messenger is Empty");
            } catch(IllegalStateException e) {
                Logger.warn(TAG, "doSendMessage return:false, Message is Empty");
            }
        }
        return ret;
    }

    /**
     * Sends each listener its own copy made by Message.obtain(msg) instead of sharing one Message.
     * Sleep-link listeners get it only when its code is in multiplexingWhatList. A listener whose
     * send fails is removed during the loop, which the concurrent map's iterators allow.
     */
    private void dispatchMessage(Message msg) {
        Logger.debug(TAG, "doMultiplexingMessage");
        if(sleepLinkListeners != null && multiplexingWhatList.contains(msg.what)) {
            Logger.debug(TAG, "doMultiplexingMessage sleepLinkListenerList");
            for(Map.Entry listener : (Set<Map.Entry>)sleepLinkListeners.entrySet()) {
                if(!doSendMessage((Messenger)listener.getValue(), Message.obtain(msg))) {
                    Logger.debug(TAG, "doMultiplexingMessage sleepLinkListener Failure");
                    removeSleepLinkListener((int)listener.getKey());
                }
            }
        }
        if(internalAppListeners != null) {
            Logger.debug(TAG, "doMultiplexingMessage internalAppListenerList");
            for(Map.Entry listener : (Set<Map.Entry>)internalAppListeners.entrySet()) {
                if(!doSendMessage((Messenger)listener.getValue(), Message.obtain(msg))) {
                    Logger.debug(TAG, "doMultiplexingMessage internalAppListener Failure");
                    removeInternalAppListener((int)listener.getKey());
                }
            }
        }
    }

    /**
     * <p>INTERNAL_APP_KEYが指定されていれば内部アプリ用、それ以外はSleepLink用の
     * <code>IBinder</code>を返します。</p>
     * @return <code>IBinder</code>を返します。
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Both binders are backed by this one service instance, so both client kinds share the
        // connection, listener and firmware state.
        IBinder binder = null;
        if(intent.getBooleanExtra("INTERNAL_APP_KEY", false) == true) {
            Logger.debug(TAG, "onBind:InternalApp");
            binder = internalAppMessenger.getBinder();
        } else {
            Logger.debug(TAG, "onBind:SleepLink");
            binder = sleepLinkMessenger.getBinder();
        }
        return binder;
    }

    /**
     * Scans received bytes one at a time: a start marker resets the buffer and opens a frame,
     * bytes inside a frame are collected, and an end marker closes it; bytes outside a frame are
     * dropped. For example, ">abcdef<" is 8 bytes and is parsed, while ">ab<" is 4 bytes and is
     * discarded.
     */
    final void onReceptionStream(byte[] data, int length) {
        Logger.debug(TAG, "onReceptionStream");
        ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream();
        dataBuffer.write(data, 0, length);
        byte [] receiveData = dataBuffer.toByteArray();
        for(int i = 0; i < length; i++) {
            byte rData = receiveData[i];
            // 62 ('>') がフレーム開始、60 ('<') がフレーム終了
            if(rData == 62) {
                inFrame = true;
                frameBuffer.reset();
                frameBuffer.write(rData);
            } else if(rData == 60) {
                // An end marker with no open frame is only logged.
                if(!inFrame) {
                    inFrame = false;
                    FrameLogger.warn("data is END_BYTE ... yet START_BYTE");
                } else {
                    inFrame = false;
                    frameBuffer.write(rData);
                    // The size includes both markers, so at least six bytes must lie between them.
                    if(frameBuffer.size() < minFrameSize) {
                        frameBuffer.reset();
                    } else {
                        ByteArrayOutputStream frame = new ByteArrayOutputStream();
                        frame.write(frameBuffer.toByteArray(), 0, frameBuffer.size());
                        frameBuffer.reset();
                        if(dumpFrame) {
                            FrameLogger.debugWithTag("EV_RECEIVE_FRAME_DATA",
                                    FrameLogger.getOppositeDirection() + " :" + HexUtil.toHex(frame.toByteArray(), " "));
                        }
                        // A null parse result is logged and skipped; valid frames go to
                        // dispatchFrame directly on this thread.
                        Packet command = frameCodec.parse(frame);
                        if(command == null) {
                          FrameLogger.debug("CommandFrame Error");
                        } else{
                            dispatchFrame(command);
                        }
                    }
                }
            } else if(inFrame) {
                frameBuffer.write(rData);
            }
        }
    }

    /**
     * Derives the state in priority order: disconnected, then firmware state 1, 3, 4 or 5, then
     * uninitialized, then the package checked by checkSongPalInstall missing, then agreement. For
     * example, a connected, initialized service with fwUpdateStatus 3 reports FW_UPDATE_WAITING
     * even if all else is ready. The database is read only until an agreement has been cached.
     */
    final ServiceStatus getServiceStatus() {
        ServiceStatus status = null;
        if((bluetoothEnableStatus == BtEnableStatus.SPP_BT_ENABLE_STS_OFF) || (connectStatus == SppConnectStatus.SPP_BT_CONNECT_STS_DISABLE)) {
            Logger.debug(TAG, "serviceStatusCheck SPP_DIS_CONNECTED");
            status = ServiceStatus.SERVICE_STS_SPP_DIS_CONNECTED;
        } else if((fwUpdateStatus == 1) || (fwUpdateStatus == 3) || (fwUpdateStatus == 4) || (fwUpdateStatus == 5)) {
            Logger.debug(TAG, "serviceStatusCheck FW_UPDATE_WAITING");
            status = ServiceStatus.SERVICE_STS_FW_UPDATE_WAITING;
        } else if(uninitialized) {
            Logger.debug(TAG, "serviceStatusCheck UNINITIALIZED");
            status = ServiceStatus.SERVICE_STS_UNINITIALIZED;
        } else if(!songPalInstalled) {
            Logger.debug(TAG, "serviceStatusCheck SERVICE_STS_EULA_NOT_AGREE SongPal not Install");
            status = ServiceStatus.SERVICE_STS_EULA_NOT_AGREE;
        } else if(eulaAgreed) {
            Logger.debug(TAG, "serviceStatusCheck ALL_SET");
            status = ServiceStatus.SERVICE_STS_ALL_SET;
        } else if(!(new SettingDao(this)).isEulaAgreed()) {
            Logger.debug(TAG, "serviceStatusCheck SERVICE_STS_EULA_NOT_AGREE Eula not Agreed");
            status = ServiceStatus.SERVICE_STS_EULA_NOT_AGREE;
        } else {
            Logger.debug(TAG, "serviceStatusCheck Eula Already Agreed");
            eulaAgreed = true;
            Logger.debug(TAG, "serviceStatusCheck ALL_SET");
            status = ServiceStatus.SERVICE_STS_ALL_SET;
        }
        return status;
    }

    /**
     * Builds the startup-values reply. It gives arg1 0 and arg2 0 when the app version cannot be
     * read, and arg1 0 with the state's error code when no start request is stored. Otherwise it
     * gives arg1 1 with readiness, product code, name, set version, app version, fwUpdateStatus
     * and the playback flag.
     */
    private Message createStartupValueMessage(int what, ServiceStatus serviceSts) {
        Logger.debug(TAG, "createStartupValueMessage");
        String appVer = getPluginVer();
        Message msg = null;
        if(appVer == null) {
            Logger.debug(TAG, "createStartupValueMessage not get PluginVer");
            msg = Message.obtain(null, what, 0, 0);
        } else {
            if(startReqParameter == null) {
                Logger.debug(TAG, "createStartupValueMessage startReqParameter is null");
                msg = Message.obtain(null, what, 0, toErrorCode(serviceSts));
            } else {
                Bundle getStartupVal = new Bundle();
                if(ServiceStatus.SERVICE_STS_ALL_SET == serviceSts) {
                    Logger.debug(TAG, "createStartupValueMessage PLUGIN_STATUS:Ready");
                    getStartupVal.putInt(
                            ProtocolField.PLUGIN_STATUS.getName(), 1);
                } else {
                    Logger.debug(TAG, "createStartupValueMessage PLUGIN_STATUS:Not ready");
                    getStartupVal.putInt(
                            ProtocolField.PLUGIN_STATUS.getName(), 0);
                }
                getStartupVal.putInt(
                        ProtocolField.PRODUCT_CODE.getName(),
                        startReqParameter.getInt(ProtocolField.PRODUCT_CODE.getName()));
                getStartupVal.putString(
                        ProtocolField.PRODUCT_NAME.getName(), 
                        startReqParameter.getString(ProtocolField.PRODUCT_NAME.getName()));
                getStartupVal.putString(
                        ProtocolField.SET_VER.getName(), 
                        startReqParameter.getString(ProtocolField.SET_VER.getName()));
                getStartupVal.putString(
                        ProtocolField.PLUGIN_VER.getName(), appVer);
                getStartupVal.putInt(
                        ProtocolField.FW_UPDATE_STATUS.getName(), fwUpdateStatus);
                getStartupVal.putBoolean(
                        ProtocolField.MUSIC_IS_PLAYING.getName(), isPlayingMusicList());
                msg = Message.obtain(null, what, 1, 0);
                msg.setData(getStartupVal);
            }
        }
        return msg;
    }

    /**
     * Returns false only when enabled settings exist but none yields an alarm, because each was an
     * expired one-shot and was switched off. An empty list cancels any pending alarm and counts as
     * success.
     */
    private boolean settingWakeUpTimer() {
        Logger.debug(TAG, "settingWakeUpTimer");
        boolean ret;

        WakeupSettingDao wuaDao = new WakeupSettingDao(getApplicationContext());
        List<WakeupSetting> alarmSettings = wuaDao.findEnabledAlarms();
        if(alarmSettings.size() == 0) {
            Logger.debug(TAG, "settingWakeUpTimer not WakeupSettings");
            cancelWakeUpTimer();
            ret = true;
        } else {
            // DBのwuIdと時刻をもとにalarmをセット
            LongPair alarmSetting = calculateAlarmSetting(alarmSettings);
            if(alarmSetting != null) {
                Logger.debug(TAG, "settingWakeUpTimer set Alarm");
                Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
                intent.putExtra(ProtocolField.MUSIC_LIST_ID.getName(), alarmSetting.first);
                // cancelWakeUpTimer builds a PendingIntent with the same request code -1 and
                // AlarmReceiver intent, so both methods refer to one PendingIntent.
                // FLAG_UPDATE_CURRENT replaces the stored list id, so only the nearest alarm is
                // ever pending.
                PendingIntent sender = PendingIntent.getBroadcast(this, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                // first is the chosen setting's id, passed on as the music list id; second is the
                // trigger time in wall-clock milliseconds.
                am.set(AlarmManager.RTC_WAKEUP, alarmSetting.second, sender);
                ret = true;
            } else {
                Logger.debug(TAG, "settingWakeUpTimer all off");
                ret = false;
            }
        }
        return ret;
    }

    /**
     * Finds the earliest upcoming trigger across all settings and returns its id with that time,
     * or null. For each setting it takes the fewest days to any chosen weekday; with no weekday it
     * fires today or tomorrow. For example, on Wednesday 08:00 a 07:00 setting for Monday and
     * Wednesday gives Wednesday 7 (time passed) and Monday 5, so next Monday 07:00.
     */
    private LongPair calculateAlarmSetting(List settings) {
        Logger.debug(TAG, "calculateAlarmTime");
        LongPair setting = null;
        boolean isSetListAlarm = false;
        Calendar nowDate = Calendar.getInstance();
        long alarmSettingId = Long.MAX_VALUE;
        long targetTimeMillis = Long.MAX_VALUE;
        Iterator iterateSetting = settings.iterator();
        while(iterateSetting.hasNext()) { 
            WakeupSetting item = (WakeupSetting)iterateSetting.next();
            // 直近の曜日を取得
            boolean targetsAlarm = false;
            // 7 is the largest value calculateAfterDays returns, so any chosen weekday replaces or
            // equals this start value.
            int afterDays = 7;
            int afterDaysLocal;
            if(item.repeatSunday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.SUNDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Sunday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatMonday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.MONDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Monday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatTuesday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.TUESDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Tuesday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatWednesday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.WEDNESDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Wednesday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatThursday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.THURSDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Thursday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatFriday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.FRIDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Friday");
                    afterDays = afterDaysLocal;
                }
            }
            if(item.repeatSaturday) {
                targetsAlarm = true;
                afterDaysLocal = calculateAfterDays(nowDate, item.wakeupTimeHour, item.wakeupTimeMinute , Calendar.SATURDAY);
                if(afterDaysLocal < afterDays) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays Saturday");
                    afterDays = afterDaysLocal;
                }
            }
            // One-shot: once the set minute has been reached it moves to tomorrow; at 07:00 a
            // 07:00 alarm is tomorrow, at 06:59 it is today.
            if(!targetsAlarm) {
                if(nowDate.get(Calendar.HOUR_OF_DAY) > item.wakeupTimeHour
                        || (nowDate.get(Calendar.HOUR_OF_DAY) == item.wakeupTimeHour && nowDate.get(Calendar.MINUTE) >= item.wakeupTimeMinute)) {
                    Logger.debug(TAG, "calculateAlarmTime afterDays tomorrow");
                    afterDays = 1;
                } else {
                    Logger.debug(TAG, "calculateAlarmTime afterDays today");
                    afterDays = 0;
                }
            }
            // アラームの時刻をRTCのフォマットで計算
            long alarmTimeMillis;
            Calendar targetTime = Calendar.getInstance();
            // Takes today's date with the setting's hour and minute and then adds the days;
            // Calendar.add rolls over month and year ends.
            targetTime.set(nowDate.get(Calendar.YEAR), nowDate.get(Calendar.MONTH), nowDate.get(Calendar.DATE), item.wakeupTimeHour, item.wakeupTimeMinute, 0);
            targetTime.add(Calendar.DATE, afterDays);
            alarmTimeMillis = targetTime.getTimeInMillis();

            // A one-shot whose trigger lies more than a day after its last database update is
            // treated as passed, switched off and excluded. For example, a setting saved Monday
            // 09:00 for 07:00 triggers Tuesday 07:00, 22 hours later, and is kept. Evaluated on
            // Wednesday, its Thursday trigger is over a day later, so it is dropped.
            if(!targetsAlarm && (DateUtils.DAY_IN_MILLIS < alarmTimeMillis - item.dbUpdateTime)) {
                   Logger.debug(TAG, "calculateAlarmTime No Repeat has passed already time");
                   wakeupSettingsOff(item.id);
            } else if(targetTimeMillis > alarmTimeMillis) {
                targetTimeMillis = alarmTimeMillis;
                alarmSettingId = item.id;
                isSetListAlarm = true;
            }
        }
        if(isSetListAlarm) {
            Logger.debug(TAG, "calculateAlarmTime set alarmSetting");
            setting = new LongPair(alarmSettingId, targetTimeMillis);
        }
        return setting;
    }

    /**
     * Counts days from now until the next given hour and minute on targetDay, from 0 to 7; on the
     * same weekday it is 0 before the time and 7 at or after it. Calendar numbers Sunday 1 to
     * Saturday 7, so Friday (6) to Tuesday (3) is 3 - 6 = -3, plus 7 = 4.
     */
    private int calculateAfterDays(Calendar nowDate, int hour, int minute, int targetDay) {
        int afterDays;
        // 指定した曜日の設定時刻までの日数を取得する。
        int nowDay = nowDate.get(Calendar.DAY_OF_WEEK);
        if(nowDay == targetDay) {
            if(nowDate.get(Calendar.HOUR_OF_DAY) > hour
                    || (nowDate.get(Calendar.HOUR_OF_DAY) == hour && nowDate.get(Calendar.MINUTE) >= minute)) {
                // 今日の時間が既に設定時間より過ぎているので来週に回す
                Logger.debug(TAG, "calculateAfterDays next week");
                afterDays = 7;
            } else {
                Logger.debug(TAG, "calculateAfterDays today");
                afterDays = 0;
            }
        } else {
            afterDays = targetDay - nowDay;
            if(afterDays > 0) {
                Logger.debug(TAG, "calculateAfterDays During the week");
            } else {
                // 来週に回す
                Logger.debug(TAG, "calculateAfterDays During next week");
                afterDays = 7 + afterDays;
            }
        }
        return afterDays;
    }

    /**
     * Returns null when this app's own package info cannot be found; callers turn that into a
     * failure reply.
     */
    private String getPluginVer() {
        String appVer = null;
        try {
            appVer = ResourceUtils.getAppVersion(getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        Logger.debug(TAG, "getPluginVer appVer:" + appVer);
        return appVer;
    }

    /**
     * Switches off only settings with no repeat day and stamps their update time; repeating
     * settings and unknown ids are left unchanged. Called for expired one-shots and when playback
     * is refused because the service is not ready.
     */
    private void wakeupSettingsOff(long wuId) {
        WakeupSettingDao wuaDao = new WakeupSettingDao(getApplicationContext());
        WakeupSetting wua = wuaDao.findById(wuId);
        if(wua != null) {
            if(!(wua.repeatSunday || wua.repeatMonday || wua.repeatTuesday || wua.repeatWednesday
                    || wua.repeatThursday || wua.repeatFriday || wua.repeatSaturday)) {
                wua.alarmSwitch = false;
                wua.dbUpdateTime = Calendar.getInstance().getTimeInMillis();
                int resultCode = wuaDao.update(wua);
                if(resultCode == -1) {
                    Logger.debug(TAG, "wakeupSettingsOff Error");
                }
            }
        }
    }

    /**
     * Builds the same PendingIntent as settingWakeUpTimer and cancels both the alarm and the
     * PendingIntent itself.
     */
    private void cancelWakeUpTimer() {
        Logger.debug(TAG, "cancelWakeUpTimer");
        Intent intent = new Intent(getApplicationContext(), AlarmReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(this, -1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.cancel(sender);
        sender.cancel();
    }

    private void stopPlayingMusicList() {
        if(musicListPlayer != null) {
            Logger.debug(TAG, "stopPlayingMusicList");
            musicListPlayer.stop();
        }
    }

    private boolean isPlayingMusicList() {
        boolean isPlaying = false;
        if(musicListPlayer != null) {
            isPlaying = musicListPlayer.isPlaying();
        }
        Logger.debug(TAG, "isPlayingMusicList:" + isPlaying);
        return isPlaying;
    }

    /**
     * Plays the playlist of the given wake-up setting. Running playback is stopped first, and when
     * the service is not ALL_SET the one-shot setting is switched off without playing. Otherwise
     * volume and lighting from the setting are sent, a player is built and started, and the next
     * alarm is armed on both the success and failure paths. An empty playlist or unknown setting
     * ends after the stop.
     */
    void playMusicList(long musicListId) {
        Logger.debug(TAG, "playMusicList");
        if(isPlayingMusicList()) {
            Logger.debug(TAG, "playMusicList played Music Stop");
            musicListPlayer.stop();
        }
        if(ServiceStatus.SERVICE_STS_ALL_SET != getServiceStatus()) {
            Logger.debug(TAG, "playMusicList serviceSts not All Set");
            wakeupSettingsOff(musicListId);
        } else {
            WakeupSettingDao wakeupSettingDao = new WakeupSettingDao(getApplicationContext());
            WakeupSetting wakeupSetting = wakeupSettingDao.findById(musicListId);
            WakeupPlaylistDao wakeupPlaylistDao = new WakeupPlaylistDao(getApplicationContext(), musicListId);
            List<WakeupPlaylistMember> items = wakeupPlaylistDao.findAll();
            if(items.size() != 0 && wakeupSetting != null) {
                doSendCommandAndEntryReplyTo(new VolumeSetCommand(wakeupSetting.volume), 2201, replyMessenger);
                doSendCommandAndEntryReplyTo(new IntPairCommand(wakeupSetting.lighting, 0), 2102, replyMessenger);
                boolean playerCreated = true;
                try {
                    // A NullPointerException from the player constructor is logged as missing
                    // storage read permission; playback is skipped, but the next alarm is still
                    // armed.
                    musicListPlayer = new MusicListPlayer(this, getApplicationContext(), items);
                } catch(NullPointerException e) {
                    Logger.warn(TAG ,"playMusicList Not android.permission.READ_EXTERNAL_STORAGE");
                    playerCreated = false;
                    settingWakeUpTimer();
                }
                if(playerCreated) {
                    musicListPlayer.setListener(new PlaybackListener(this));
                    musicListPlayer.start();
                    settingWakeUpTimer();
                }
            } else {
                Logger.debug(TAG, "playMusicList is invalid.");
            }
        }
    }

    /**
     * Launches an activity of the app package from this service; FLAG_ACTIVITY_NEW_TASK is needed
     * to start an activity from a non-activity context.
     */
    final void showMusicStopActivity() {
        Logger.debug(TAG, "showMusicStopActivity");
        Intent intent = new Intent();
        intent.setClassName("com.draratro.songpal.ledbulbspeaker", 
                "com.draratro.songpal.ledbulbspeaker.function.MusicStopActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        startActivity(intent);
    }

    /**
     * Notifies listeners (3684, playing false) only when the player really reports that it has
     * stopped.
     */
    final void onStopPlayingMusicList() {
        Logger.debug(TAG, "onStopPlayingMusicList");
        if(!isPlayingMusicList()) {
            Logger.debug(TAG, "onStopPlayingMusicList send NOTICE_IS_PLAYING_MUSIC");
            Bundle bundle = new Bundle();
            bundle.putBoolean(ProtocolField.MUSIC_IS_PLAYING.getName(), false);
            Message msg = Message.obtain(null, 3684, 1, 0);
            msg.setData(bundle);
            dispatchMessage(msg);
        }
    }

    /**
     * Hex dump with two lowercase digits per byte and no separators; masking the shifted value
     * keeps negative bytes correct, so (byte)0xA3 becomes "a3".
     */
    private void logPayload(String info, byte[] data) {
        if(dumpSequence) {
            StringBuilder str = new StringBuilder();
            for(byte b : data) {
                str.append(Character.forDigit(((b >> 4) & 0x0f), 16));
                str.append(Character.forDigit(b & 0x0f, 16));
            }
            FrameLogger.debugWithTag("EV_SEQUENCE_PAYLOAD_DATA", info + ":" + str.toString());
        }
    }

    /**
     * Registered only for product code 3 in checkStartReq, and unregistered on disconnect and in
     * onDestroy.
     */
    private void registerPhoneStateReceiver() {
        phoneStateReceiver = new PhoneStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * Registered when startup completes (command 1) and unregistered on disconnect and in
     * onDestroy.
     */
    private void registerWakeupTimerReceiver() {
        Logger.debug(TAG, "registerWakeupTimerReceiver");
        wakeupTimerReceiver = new WakeUpTimerReceiver(this);
        IntentFilter filter = new IntentFilter("com.draratro.songpal.linkservice.player.WAKEUP_ALARM");
        registerReceiver(wakeupTimerReceiver, filter);
    }

    /**
     * Registers product-specific receivers and sets fwUpdateStatus by comparing the bundled
     * image's download version with the device's. A higher upper byte gives 1, a higher lower byte
     * with equal upper gives 2, equal versions give 0, and an older image or unreadable header
     * gives 3. Bytes compare as signed Java values. Returns false only when the header cannot be
     * read.
     */
    private boolean checkStartReq(ProductInfoParser tandemCommand) {
        boolean ret = false;
        Bundle parsedBundle = tandemCommand.getBundle();
        byte productCode = parsedBundle.getByte(ProtocolField.PRODUCT_CODE.getName());
        if(3 == productCode) {
            Logger.debug(TAG, "checkStartReq: registerPhoneStateReceiver");
            registerPhoneStateReceiver();
        } else {
            Logger.debug(TAG, "checkStartReq: update appinterlockFlag to false");
            (new SettingDao(getApplicationContext())).setAppInterlockSwitch(false);
        }
        if(!readFwUpdateHeader(productCode)) {
            fwUpdateStatus = 3;
            Logger.debug(TAG, "checkStartReq return false, fwUpDateStatus:3");
        } else {
            startReqParameter = BundleConverter.normalizeParams(parsedBundle);
            if(fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName()) >
                    parsedBundle.getByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName())) {
                fwUpdateStatus = 1;
            } else if(fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName()) <
                    parsedBundle.getByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName())) {
                Logger.debug(TAG, "checkStartReq FW_DOWNLOAD_VER_UPPER");
                fwUpdateStatus = 3;
            } else if(fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName()) >
                    parsedBundle.getByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName())) {
                fwUpdateStatus = 2;
            } else if(fwUpdateHeader.getByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName()) <
                    parsedBundle.getByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName())) {
                Logger.debug(TAG, "checkStartReq FW_DOWNLOAD_VER_LOW");
                fwUpdateStatus = 3;
            } else {
                fwUpdateStatus = 0;
            }
            Logger.debug(TAG, "checkStartReq return true, fwUpDateStatus:" + fwUpdateStatus);
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the 13-byte header. Bytes 0-1 must hold sequence 0 and byte 2 must be 10; then come
     * total records (3-4), CRC (5-6), product code (7), version (8-10) and download version
     * (11-12). fwUpdateHeader is cleared first, so any failure leaves it null.
     */
    private boolean readFwUpdateHeader(byte productCode) {
        boolean ret = false;
        Logger.debug(TAG, "readFwUpdateHeader productCode:" + productCode);
        fwUpdateHeader = null;
        byte[] fileHeaderData = null;
        try {
            InputStream fileStream = openFirmwareStream(productCode);
            fileHeaderData = readFileData(fileStream, FW_HEADER_SIZE);
        } catch(IOException e) {
            Logger.warn(TAG, e.getMessage());
            return ret;
        } catch(IllegalArgumentException e) {
            Logger.warn(TAG, e.getMessage());
            return ret;
        }
        int seqNo = ByteUtils.readUnsignedShort(fileHeaderData, 0);
        if(0 != seqNo) {
            Logger.debug(TAG, "readFwUpdateHeader seqNo not 0");
        } else if(10 != fileHeaderData[2]) {
            Logger.debug(TAG, "readFwUpdateHeader small header");
        } else {
            fwUpdateHeader = new Bundle();
            fwUpdateHeader.putInt(ProtocolField.TOTAL_NUMBER_OF_SEQ.getName(), ByteUtils.readUnsignedShort(fileHeaderData, 3));
            fwUpdateHeader.putInt(ProtocolField.FILE_CRC.getName(), ByteUtils.readUnsignedShort(fileHeaderData, 5));
            fwUpdateHeader.putByte(ProtocolField.PRODUCT_CODE.getName(), fileHeaderData[7]);
            fwUpdateHeader.putByte(ProtocolField.FW_VER_CODE_RELEASE.getName(), fileHeaderData[8]);
            fwUpdateHeader.putByte(ProtocolField.FW_VER_CODE_MAJOR.getName(), fileHeaderData[9]);
            fwUpdateHeader.putByte(ProtocolField.FW_VER_CODE_MINOR.getName(), fileHeaderData[10]);
            fwUpdateHeader.putByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName(), fileHeaderData[11]);
            fwUpdateHeader.putByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName(), fileHeaderData[12]);
            Logger.warn(TAG, "readFwUpdateHeader Success");
            ret = true;
        }
        return ret;
    }

    /**
     * Reads the whole image and splits the records that follow the header. Each record is a 2-byte
     * sequence number, a length byte L and L data bytes, stored under that number as L+1 bytes; L
     * 3 stores 4 bytes and advances 6. Returns true once totalNumberOfSeq records are read. The
     * map is created first, so a short file returns false with fwUpdateData non-null, holding the
     * records read so far.
     */
    private boolean readFwUpdateData(byte productCode, int totalNumberOfSeq) {
        boolean ret = false;
        Logger.debug(TAG, "readFwUpdateData productCode:" + productCode 
                + ", totalNumberOfSeq:" + totalNumberOfSeq);
        fwUpdateData = new HashMap();
        byte[] fileData = null;
        try {
            InputStream fileStream = openFirmwareStream(productCode);
            fileData = readFileData(fileStream, -1);
        } catch(IOException e) {
            Logger.warn(TAG, e.getMessage());
            return ret;
        } catch(IllegalArgumentException e) {
            Logger.warn(TAG, e.getMessage());
            return ret;
        }
        int seqIndex = FW_HEADER_SIZE;
        for(int i = 0; ; i++) {
            if(fileData.length <= seqIndex 
                    || fileData.length - seqIndex < 2) {
                Logger.warn(TAG, "readFwUpdateData Less than the total sequence");
                break;
            }
            int seqNo = ByteUtils.readUnsignedShort(fileData, seqIndex);
            seqIndex += 2;
            int length = ByteUtils.toUnsigned(fileData[seqIndex]);
            if(fileData.length - seqIndex < length + 1) {
                Logger.warn(TAG, "readFwUpdateData Empty File");
                break;
            }
            // 先頭の長さ1バイトを含めて保持する
            byte[] data = new byte[length + 1];
            System.arraycopy(fileData, seqIndex, data, 0 , data.length);
            fwUpdateData.put(seqNo, data);
            seqIndex += data.length;
            if(i + 1 >= totalNumberOfSeq) {
                Logger.warn(TAG, "readFwUpdateData Success");
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Reads up to targetSize bytes, or every available byte when targetSize is -1. A stream
     * reporting fewer than FW_HEADER_SIZE available bytes is refused with IOException. The stream
     * is closed in every case, and read failures are rethrown as a new IOException.
     */
    private byte[] readFileData(InputStream fileStream, int targetSize) throws IOException {
        Logger.debug(TAG, "readeFileData size:" + targetSize);
        byte[] data = null;
        try {
            int availableFileSize = fileStream.available();
            if(availableFileSize < FW_HEADER_SIZE) {
                Logger.debug(TAG, "readeFile Less than the header size");
                throw new IOException();
            }
            int i = 0;
            if(targetSize == -1) {
                Logger.debug(TAG, "readeFile to all file");
                data = new byte[availableFileSize];
                targetSize = availableFileSize;
            } else {
                Logger.debug(TAG, "readeFile to header");
                data = new byte[targetSize];
            }
            int value = 0;
            // Stops at end of stream or once targetSize bytes are in; a shorter stream leaves the
            // rest of the array as zeros.
            while((value = fileStream.read()) != -1) {
                data[i] = (byte)value;
                if(targetSize <= ++i) {
                    break;
                }
            }
        } catch(IOException e) {
            Logger.warn(TAG, e.getMessage());
            throw new IOException();
        } finally {
            try {
                fileStream.close();
            } catch(IOException e) {
                Logger.warn(TAG, e.getMessage());
            }
        }
        Logger.debug(TAG, "readeFileData Success");
        return data;
    }

    /**
     * Opens the bundled image for product code 1, 2 or 3; any other code throws
     * IllegalArgumentException, which both readers catch.
     */
    private InputStream openFirmwareStream(byte productCode)
            throws IOException {
        Logger.debug(TAG, "getFilePath productCode:" + productCode);
        String fileName = null;
        InputStream fileStream = null;
        AssetManager assetManager = getAssets();
        if(1 == productCode) {
            fileName = UPDATE_FILE_NAME1;
            fileStream = assetManager.open(fileName);
        } else if(2 == productCode) {
            fileName = UPDATE_FILE_NAME2;
            fileStream = assetManager.open(fileName);
        } else if(3 == productCode) {
            fileName = UPDATE_FILE_NAME3;
            fileStream = assetManager.open(fileName);
        } else {
            throw new IllegalArgumentException();
        }
        return fileStream;
    }

    /**
     * Broadcasts the startup values under 3009 only when they could be built (arg1 1); 3009 is not
     * in multiplexingWhatList, so only internal apps receive it.
     */
    private void noticeStartupValue(ServiceStatus serviceSts) {
        Message msg = createStartupValueMessage(3009,
                serviceSts);
        if(msg.arg1 == 1) {
            Logger.debug(TAG, "noticeStartupValue");
            dispatchMessage(msg);
        }
    }

    /**
     * Reports progress as a rounded percentage of the total record count, or -1 for an error;
     * sequence 50 of 200 gives 25. Needs fwUpdateHeader to be set.
     */
    private void noticeFwUpdateProgress(int sequenceNo) {
        float progress = (float)sequenceNo / (float)(fwUpdateHeader.getInt(ProtocolField.TOTAL_NUMBER_OF_SEQ.getName())) * 100.0f;
        int fWUpdateProgress = 0;
        if(progress < 0) {
            fWUpdateProgress = -1;
        } else {
            fWUpdateProgress = Math.round(progress);
        }

        Bundle bundle = new Bundle();
        bundle.putInt(
                ProtocolField.FW_UPDATE_PROGRESS.getName(), fWUpdateProgress);

        Message msg = Message.obtain(null, 3702,
                1, 0);
        msg.setData(bundle);

        dispatchMessage(msg);
        Logger.debug(TAG, "noticeFwUpdateProgress fWUpdateProgress:" + fWUpdateProgress);
    }

    /**
     * Moves to an error state, 1 or 4 to 6 and 2 or 5 to 7; any other state is kept.
     */
    private void updateFwUpdateStatusOnError() {
        if(fwUpdateStatus == 1 || fwUpdateStatus == 4) {
            fwUpdateStatus = 6;
        } else if(fwUpdateStatus == 2 || fwUpdateStatus == 5) {
            fwUpdateStatus = 7;
        }
    }

    /**
     * Treats the package as installed when its application info can be looked up.
     */
    private boolean checkSongPalInstall() {
        boolean ret = true;
        try {
            getPackageManager()
                    .getApplicationInfo("com.draratro.songpal", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }

        Logger.debug(TAG, "checkSongPalInstall return:" + ret);
        return ret;
    }

    /**
     * Builds the notification shown while connected, with the app's notification icon, name, text
     * and colour; used by onConnected for startForeground.
     */
    private Notification createNotification(int iconId) {
        // Notificationの作成
        Context context = getApplicationContext();
        Notification.Builder builder = new Notification.Builder(context);

        //　アイコンを指定して、Builderから実際のNotificationを作成
        builder.setSmallIcon(MipmapResources.app_ico_notification);

        //　Notificationのタイトルを指定
        builder.setContentTitle(context.getString(StringResources.STR_NTF_AppName));

        //　Notificationの本文を指定
        builder.setContentText(context.getString(StringResources.STR_NTF_NotifyInfo));

        // Notificationの色を指定
        builder.setColor(
            android.support.v4.content.ContextCompat.getColor(context, ColorResources.notification_color));

        return builder.build();
    }

    /**
     * <p>Bluetoothの状態を確認し、<code>BroadcastReceiver</code>を登録します。</p>
     */
    @Override
    public void onCreate() {
        // The logger is initialised before anything else logs, and the queue and handler are
        // created before any frame can be sent. Reads the adapter state once, registers for
        // Bluetooth state changes and two custom actions, and starts disconnected with sequences
        // reset. No accept thread is started here; onStartCommand does that through
        // updateBluetoothState.
        FrameLogger.init(getApplicationContext());
        super.onCreate();
        pendingSendQueue = new ArrayList();
        sendHandler = new InternalHandler(this);
        // ====================================================================
        // BroadcastReceiver
        // --------------------------------------------------------------------
        bluetoothStateReceiver = new BluetoothStateReceiver(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter == null) {
            bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
            FrameLogger.error("BT_OFF!!!!");
        } else {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_ON;
                FrameLogger.error("BT_ON!!!!");
            } else{
                bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
                FrameLogger.error("BT_OFF!!!!");
            }
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("com.draratro.songpal.ev.payload.dump");
        filter.addAction("com.draratro.songpal.ev.action.payload");
        
        registerReceiver(bluetoothStateReceiver, filter);
        serviceStatus = SppServiceStatus.SPP_BT_SERVICE_STS_ENABLE;
        connectStatus = SppConnectStatus.SPP_BT_CONNECT_STS_DISABLE;
        serverAcceptThread = null;
        connectingThread = null;
        connectedThread = null;
        resetFrameState();
    }

    /**
     * <p>接続用のスレッドとソケットを解放し、応答待ちのコマンドに失敗を通知します。</p>
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(bluetoothStateReceiver);
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
        if(wakeupTimerReceiver != null) {
            unregisterReceiver(wakeupTimerReceiver);
            wakeupTimerReceiver = null;
        }
        FrameLogger.debug("onDestroy");
        stopForeground(true);

        if(serverAcceptThread != null) {
            serverAcceptThread.cancel();
        } else if(serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                FrameLogger.logError(e);
            }
        }

        if(connectingThread != null) {
            connectingThread.cancel();
        }
        if(connectedThread != null) {
            connectedThread.cancel();
        }

        serverAcceptThread = null;
        connectingThread = null;
        connectedThread = null;
        bluetoothAdapter = null;

        // Every pending command is answered with failure before the list is dropped.
        if(pendingCommands != null) {
            noticeFailureResult();
            pendingCommands = null;
        }

        super.onDestroy();
    }

    /**
     * Answers the head of pendingCommands with arg1 1; with an empty list an ack answers nobody.
     */
    private void noticeSuccessResult() {
        if(pendingCommands.size() != 0) {
            Logger.debug(TAG, "noticeSuccessResult");
            ClientEntry pendingCommand = ((ClientEntry)pendingCommands.removeFirst());
            Message msg = Message. obtain(null, pendingCommand.getWhat(), 1, 0);
            doSendMessage(pendingCommand.getReplyTo(), msg);
        }
    }

    /**
     * Answers every pending command with arg1 0 and then empties the list.
     */
    final void noticeFailureResult() {
        Logger.debug(TAG, "noticeFailureResult");
        for(ClientEntry pendingCommand : (LinkedList<ClientEntry>)pendingCommands) {
            Message msg = Message. obtain(null, pendingCommand.getWhat(), 0, 0);
            doSendMessage(pendingCommand.getReplyTo(), msg);
        }
        pendingCommands.clear();
    }

    /**
     * <p>未接続であればBluetoothの状態を確認し、接続処理ができる状態にします。</p>
     * @return <code>START_NOT_STICKY</code>を返します。
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while connected leaves the threads alone; otherwise the Bluetooth state is
        // refreshed, which may start listening.
        FrameLogger.debug("onStartCommand");
        super.onStartCommand(intent, flags, startId);

        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (connectStatus != SppConnectStatus.SPP_BT_CONNECT_STS_ENABLE) {
            updateBluetoothState();
        }
        return Service.START_NOT_STICKY;
    }

    /**
     * <p>サービス状態を<code>SPP_BT_SERVICE_STS_DISABLE</code>にします。</p>
     * @return <code>super.onUnbind</code>の戻り値を返します。
     */
    @Override
    public boolean onUnbind(Intent intent) {
        FrameLogger.debug("onUnbind");
        serviceStatus = SppServiceStatus.SPP_BT_SERVICE_STS_DISABLE;
        return super.onUnbind(intent);
    }

    /**
     * Bluetooth on restarts listening for a connection; off stops every thread and closes the
     * server socket.
     */
    final void updateBluetoothState() {
        if (bluetoothAdapter == null) {
            bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
            FrameLogger.error("BT_OFF!!!!");
        } else {
            if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_ON;
                FrameLogger.error("BT_ON!!!!");

                restartServerAccept();
            } else {
                bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
                FrameLogger.error("BT_OFF!!!!");
                stopConnections();
            }
        }
    }

    /**
     * Sends at once with retry when no ack is outstanding, otherwise queues the raw bytes. A
     * queued frame is sent later with the sequence number set by the ack. null data is only
     * logged.
     */
    final void sendFrame(byte[] data, int length) {
        if(data == null) {
            FrameLogger.debug("Call SendCommand Data null");
        } else {
            if (frameSendStatus == FrameSendStatus.FRAME_SEND_STS_ENABLE) {
                sendFrameWithRetry(data, length, sendSequenceNum);
            } else {
                FrameLogger.debug(" sendFrame Now Ack Wait");
                pendingSendQueue.add(data);
            }
        }
    }

    /**
     * Sends without sequence handling or retry, through sendFrameWithSequence.
     */
    final void sendCommandBytes(byte[] data, int length) {


        if(data == null) {
            FrameLogger.debug("Call SendCommand Data null");
        } else {
            sendFrameWithSequence(data, length);
        }
    }

    /**
     * Called on create and on each new connection so that both directions start afresh.
     */
    private void resetFrameState() {
        sendSequenceNum = 0;
        receiveSequenceNum = -1;
    }

    /**
     * Cancels the connected thread, stops the accept thread or closes an idle server socket, and
     * cancels any connecting thread.
     */
    final void stopConnections() {
        if(connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if(serverAcceptThread != null) {
            serverAcceptThread.cancel();
            serverAcceptThread = null;
        } else if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                FrameLogger.logError(e);
            }
            serverSocket = null;
        }
        if(connectingThread != null) {
            connectingThread.cancel();
            connectingThread = null;
        }
    }

    /**
     * Drops any current or pending connection but keeps an existing accept thread running.
     */
    final void restartServerAccept() {
        if(connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if(connectingThread != null) {
            connectingThread.cancel();
            connectingThread = null;
        }
        if(serverAcceptThread == null) {
            startServerAccept();
        }
    }

    /**
     * An existing server socket is reused. If listening fails the method returns with no accept
     * thread, and only a later state update tries again.
     */
    private void startServerAccept() {
        if(serverAcceptThread != null){
            FrameLogger.debug("ServerAccept already start");
        } else{
            try {
                if(serverSocket == null) {
                    serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord("Spp Link Service", SPP_UUID);
                }
            } catch (IOException e) {
                return;
            }
            serverAcceptThread = new ServerAcceptThread(this, sendHandler, serverSocket);
            serverAcceptThread.start();
        }
    }

    void handleAcceptedSocket(BluetoothSocket socket) {}

    /**
     * Rebuilds a stored encoded frame with another sequence number by parsing it back to its long
     * payload and encoding it again; returns null when not connected.
     */
    public PacketBuilder buildInverseFrame(byte[] data, byte sequenceNum) {
        PacketBuilder builder = null;
        if(connectedThread != null){
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            try {
                byteArray.write(data);
            } catch (IOException e) {
                FrameLogger.logError(e);
            }
            byte[] payload = new PacketParser().parse(byteArray).getLongPayload().toByteArray();
            builder = new PacketBuilder();
            builder.buildTypedCommand(payload, payload.length,sequenceNum);
        } else{
            FrameLogger.debug(" sendFrame for Inverse");
        }
        return builder;
    }

    /**
     * Marks the link up, resets sequence numbers and enters the foreground. uninitialized is set
     * again, so requests stay blocked until the device's command 1 arrives.
     */
    void onConnected(Bundle value) {
        connectStatus = SppConnectStatus.SPP_BT_CONNECT_STS_ENABLE;
        FrameLogger.debug("Spp Connect");
        resetFrameState();
        connectMessage = value.getString("MESSAGE_CONNECT");
        if (connectMessage == null) {
            connectMessage = "";
        }
        uninitialized = true;
        startForeground(555, createNotification(1));
    }

    /**
     * Clears everything tied to the connection: the connected thread, receivers, foreground state,
     * playback, partial frame and firmware status, and tells listeners the service is not ready
     * (3004, status 0). stopSelf is requested only when a connection had been up;
     * updateBluetoothState then listens again if Bluetooth is still on.
     */
    void onDisconnectedDevice(Bundle value) {
        if (connectStatus == SppConnectStatus.SPP_BT_CONNECT_STS_ENABLE) {
            Logger.debug(TAG, "onDisconnectedDevice stopSelf");
            stopSelf();
        }

        connectStatus = SppConnectStatus.SPP_BT_CONNECT_STS_DISABLE;
        FrameLogger.debug("Spp DisConnect");
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (phoneStateReceiver != null) {
            unregisterReceiver(phoneStateReceiver);
            phoneStateReceiver = null;
        }
        stopForeground(true);
        noticeServiceStatus(false);
        uninitialized = true;
        if(wakeupTimerReceiver != null) {
            unregisterReceiver(wakeupTimerReceiver);
            wakeupTimerReceiver = null;
        }
        
        stopPlayingMusicList();
        frameBuffer.reset();
        connectMessage = "";
        fwUpdateStatus = 0;
        updateBluetoothState();

    }

    /**
     * Writes an already built ack frame directly, with no sequence change or retry; returns false
     * when not connected.
     */
    public boolean sendAckFrame(byte[] data) {
        boolean bRet;
        if (connectedThread != null) {
            if(dumpFrame) {
                FrameLogger.infoWithTag("EV_SEND_FRAME_DATA",
                        FrameLogger.getDirection() + " :" + HexUtil.toHex(data, " "));
            }

            connectedThread.write(data);
            logPayload("SEND     ACK ", data);
            bRet = true;
        } else {
            FrameLogger.debug(" SendAckFrame No Connected");
            bRet = false;
        }
        return bRet;
    }

    /**
     * Encodes the payload with buildCommand and writes it once; the encoding is kept in
     * outputBuffer, but no retry timer is started.
     */
    public boolean sendFrameWithSequence(byte[] buff, int length) {
        boolean bRet;
        if (connectedThread != null) {
            outputBuffer = new ByteArrayOutputStream();
            PacketBuilder builder = new PacketBuilder();
            builder.buildCommand(buff, length);
            byte[] data = builder.getEncoded();
            try {
                outputBuffer.write(data);
            } catch (IOException e) {
                FrameLogger.logError(e);
            }
            if (dumpPayload) {
                FrameLogger.infoWithTag("EV_SEND_PAYLOAD_DATA",
                        FrameLogger.getDirection() + " :" + HexUtil.toHex(buff, " "));
            }
            if(dumpFrame) {
                FrameLogger.infoWithTag("EV_SEND_FRAME_DATA",
                        FrameLogger.getDirection() + " :" + HexUtil.toHex(data, " "));
            }
            connectedThread.write(data);
            bRet = true;
        } else {
            FrameLogger.debug(" sendFrame No Connected");
            bRet = false;
        }
        return bRet;
    }

    /**
     * Rewrites the given bytes and arms a new 750 ms timeout; retryCount and frameSendStatus are
     * left unchanged, so retrySend keeps its count.
     */
    public boolean sendFrameWithTimer(byte[] data) {
        boolean bRet;
        if (connectedThread != null) {
            connectedThread.write(data);
            retryTimerId = retryTimer.scheduleWithSequence(new SequenceTimerTask(this), 750L);
            bRet = true;
        } else {
            FrameLogger.debug(" sendFrame No Connected");
            bRet = false;
        }
        return bRet;
    }

    /**
     * Encodes with the given sequence number, keeps the encoding for retries and writes it. It
     * then enters RETRY with a 750 ms timeout and a zeroed retry count, and the new timer id makes
     * any older timeout stale.
     */
    public boolean sendFrameWithRetry(byte[] buff, int length, byte sequenceNum) {
        boolean bRet;
        if (connectedThread != null) {
            outputBuffer = new ByteArrayOutputStream();
            PacketBuilder builder = new PacketBuilder();
            builder.buildTypedCommand(buff, length, sequenceNum);
            byte[] data = builder.getEncoded();
            try {
                outputBuffer.write(data);
            } catch (IOException e) {
                FrameLogger.logError(e);
            }
            if (dumpPayload) {
                FrameLogger.infoWithTag("EV_SEND_PAYLOAD_DATA",
                        FrameLogger.getDirection() + " :" + HexUtil.toHex(buff, " "));
            }
            if(dumpFrame) {
                FrameLogger.infoWithTag("EV_SEND_FRAME_DATA",
                        FrameLogger.getDirection() + " :" + HexUtil.toHex(data, " "));
            }
            connectedThread.write(data);
            logPayload("SEND     DATA", data);
            frameSendStatus = FrameSendStatus.FRAME_SEND_STS_RETRY;
            retryTimerId = retryTimer.scheduleWithSequence(new SequenceTimerTask(this), 750L);
            retryCount = 0;
            bRet = true;
        } else {
            FrameLogger.debug(" sendFrame No Connected");
            bRet = false;
        }
        return bRet;
    }

    /**
     * Copies the payload's first getLength() bytes and posts them to sendHandler (what 10, length
     * in arg1), returning true only when posted. With Bluetooth off it posts what 7 and returns
     * false; while disconnected it does nothing and returns false.
     */
    public boolean sendPacket(BytePayload payload) {
        boolean bRet = false;
        byte[] buff;
        if (bluetoothEnableStatus == BtEnableStatus.SPP_BT_ENABLE_STS_OFF) {
            FrameLogger.debug("SendCommand Bluetooth OFF");
            sendHandler.obtainMessage(7).sendToTarget();
        } else {
            if(connectStatus == SppConnectStatus.SPP_BT_CONNECT_STS_DISABLE){
                FrameLogger.debug("Disconnect Don't Call SendCommand");
            } else {
                buff = payload.getData();
                byte[] data = new byte[payload.getLength()];
                for (int i = 0; i < payload.getLength(); i++) {
                    data[i] = buff[i];
                }
                sendHandler.obtainMessage(
                        10, payload.getLength(), -1, data)
                        .sendToTarget();
                bRet = true;
            }
        }
        return bRet;
    }

    /**
     * Timeout handler that acts only in RETRY and only for the latest timer id. It retries while
     * retryCount is 0 to 20, and on the retry where it is 10 the sequence number is flipped and
     * the frame rebuilt. At 21 the connection is cancelled, about 22 × 750 ms = 16.5 s after the
     * first send.
     */
    final void retrySend(int sequenceTimerId) {
        if(frameSendStatus == FrameSendStatus.FRAME_SEND_STS_RETRY) {
            if(retryTimerId == sequenceTimerId) {
                if(retryCount <= 20) {
                    FrameLogger.debug(" RetrySend!!");
                    // 再送の途中でシーケンス番号を反転して送り直す
                    if(retryCount == 10) {
                        sendSequenceNum = (sendSequenceNum == 0 ? (byte)0x01 : (byte)0x00);
                        PacketBuilder builder = buildInverseFrame(outputBuffer.toByteArray(), sendSequenceNum);
                        if (builder != null) {
                            byte[] data = builder.getEncoded();
                            try {
                                ByteArrayOutputStream inverseBuffer = new ByteArrayOutputStream();
                                inverseBuffer.write(data);
                                outputBuffer = inverseBuffer;
                                if(dumpPayload) {
                                  byte[] spayload = (new PacketParser()).parse(inverseBuffer).getLongPayload().toByteArray();
                                  FrameLogger.infoWithTag("PAYLOAD_DUMP",
                                          "Inverse Data " + FrameLogger.getDirection() + " :" + HexUtil.toHex(spayload, " "));
                                }
                                if(dumpFrame) {
                                  FrameLogger.infoWithTag("FRAME_DUMP",
                                          "Inverse Data " + FrameLogger.getDirection() + " :" + HexUtil.toHex(data, " "));
                                }
                            } catch (IOException e) {
                                FrameLogger.logError(e);
                            }
                        } else {
                            FrameLogger.debug("makeInverse NG");
                        }
                    }
                    sendFrameWithTimer(outputBuffer.toByteArray());
                    retryCount++;
                } else {
                    if(connectedThread != null) {
                        connectedThread.cancel();
                        //コネクション寸断
                    }
                }
            } else {
                FrameLogger.debug("TimerID NG Discard Timer");
            }
        }
    }

    /**
     * Replaces any connected thread with one for the new socket. The connecting thread reference
     * is dropped without cancel, and the accept thread reference is dropped only when that thread
     * reports an accepted socket.
     */
    public synchronized void startConnection(Handler handler, BluetoothSocket socket) {
        // Start the thread to manage the connection and perform transmissions
        if(connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if(connectingThread != null) {
            connectingThread = null;
        }
        if(serverAcceptThread != null && serverAcceptThread.isAccepted()) {
            serverAcceptThread = null;
        }
        connectedThread = new ConnectedThread(this, handler, socket);
        connectedThread.start();
    }

    /**
     * Encodes the command and hands it to sendPacket; the result only tells whether it was posted
     * to sendHandler.
     */
    private boolean doSendCommand(BaseCommand command) throws RemoteException {
        Logger.debug(TAG, "doSendCommand");
        ByteArrayOutputStream byteBuffer = command.encode();

        BytePayload payload = new BytePayload();
        payload.setData(byteBuffer.toByteArray(), byteBuffer.size());

        return sendPacket(payload);

    }

    /**
     * Tells all listeners whether the service is ready (3004, PLUGIN_STATUS 1 or 0); 3004 is in
     * multiplexingWhatList, so sleep-link listeners get it as well.
     */
    private void noticeServiceStatus(boolean status) {
        Logger.debug(TAG, "noticeMintSts PLUGIN_STATUS:" + status);
        Bundle noticeServiceSts = new Bundle();
        if(status) {
            noticeServiceSts.putInt(
                    ProtocolField.PLUGIN_STATUS.getName(), 1);
        } else {
            noticeServiceSts.putInt(
                    ProtocolField.PLUGIN_STATUS.getName(), 0);
        }
        Message msg = Message.obtain(null, 3004, 1, 0);
        msg.setData(noticeServiceSts);
        dispatchMessage(msg);
    }
}
