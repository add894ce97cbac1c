/*
 * Acts as the client side of a Messenger link to SppService. It binds or starts that service,
 * keeps a local Bundle mirror of ten light settings in state, and sends numbered command and
 * request messages whose replies go to a ServiceMessageHandler built around this object.
 * LinkServiceConnection stores the service Messenger once binding completes, and until then every
 * send is dropped. Most setters copy state, change some fields, send the full Bundle with code
 * 2101 and then replace state with it; setLightStatus sends but keeps state. Getters read state
 * and fall back to the constructor's initial values, so they still answer after clearState.
 */
package com.draratro.songpal.linkservice.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.draratro.songpal.frame.util.FrameLogger;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.ledbulbspeaker.linkservice.SppService;
import com.draratro.songpal.linkservice.client.listener.FwProgressListener;
import com.draratro.songpal.linkservice.client.listener.FwStatusListener;
import com.draratro.songpal.linkservice.client.listener.LightListener;
import com.draratro.songpal.linkservice.client.listener.MusicPlayingListener;
import com.draratro.songpal.linkservice.client.listener.PluginStatusListener;
import com.draratro.songpal.linkservice.client.listener.ProductInfoListener;
import com.draratro.songpal.linkservice.client.listener.ReadyListener;
import com.draratro.songpal.linkservice.client.listener.SleepTimerListener;
import com.draratro.songpal.linkservice.client.listener.TimerListener;

public class LedBulbClient {
    /**
     * Also used by LinkServiceConnection as its log tag.
     */
    static final String TAG = LedBulbClient.class.getSimpleName();
    /**
     * Set by LinkServiceConnection when the service connects and nulled on disconnect; while it is
     * null, sendMessage silently drops every message.
     */
    Messenger serviceMessenger = null;
    /**
     * Attached as replyTo on every outgoing message so the service can answer through
     * ServiceMessageHandler; created in the constructor and nulled by clearState.
     */
    private Messenger replyMessenger = null;
    /**
     * Read by LinkServiceConnection, which calls onReady after sending the listener-id and
     * startup-value requests.
     */
    ReadyListener startupListener = null;
    LightListener stateListener = null;
    TimerListener timerListener = null;
    SleepTimerListener sleepTimerListener = null;
    PluginStatusListener pluginStatusListener = null;
    ProductInfoListener productInfoListener = null;
    FwProgressListener fwProgressListener = null;
    FwStatusListener fwStatusListener = null;
    MusicPlayingListener musicPlayingListener = null;
    /**
     * Sent by sendListenerId when unbinding; nothing in this class assigns it, so it stays 0
     * unless other package code sets it.
     */
    int listenerId = 0;
    /**
     * One connection per client; unbindService must get this same instance that bindService
     * registered.
     */
    private ServiceConnection serviceConnection = new LinkServiceConnection(this);
    /**
     * Keyed by ProtocolField names, always holding all ten light fields while non-null; null only
     * after clearState, which turns every setter into a no-op.
     */
    Bundle state;

    /**
     * Binding is asynchronous: serviceMessenger stays null until onServiceConnected runs, so any
     * command sent between this call and the callback is dropped.
     */
    public void bindService(Context context) {
        Intent serviceIntent = new Intent(context, SppService.class);
        serviceIntent.putExtra("INTERNAL_APP_KEY", true);
        context.bindService(serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void startService(Context context, boolean mode) {
        FrameLogger.debug("doStartService");
        Intent si = new Intent();
        // Builds an explicit component from the app's own package name and the SppService class
        // name rather than using the class-based Intent constructor.
        si.setComponent(new ComponentName(context.getApplicationContext().getPackageName(), SppService.class.getName()));
        if (mode) si.putExtra("com.draratro.songpal.ev.logmode.key", true);
        context.startService(si);
    }

    public void setFwProgressListener(FwProgressListener listener) {
        this.fwProgressListener = listener;
    }

    public void setFwStatusListener(FwStatusListener listener) {
        this.fwStatusListener = listener;
    }

    public void setTimerListener(TimerListener listener) {
        this.timerListener = listener;
    }

    public void setStateListener(LightListener listener) {
        this.stateListener = listener;
    }

    public void setMusicPlayingListener(MusicPlayingListener listener) {
        this.musicPlayingListener = listener;
    }

    public void setPluginStatusListener(PluginStatusListener listener) {
        this.pluginStatusListener = listener;
    }

    public void setSleepListener(SleepTimerListener listener) {
        this.sleepTimerListener = listener;
    }

    public void setStartupListener(ReadyListener listener) {
        this.startupListener = listener;
    }

    public void setProductInfoListener(ProductInfoListener listener) { this.productInfoListener = listener; }

    /**
     * Builds the reply Messenger and seeds state; each seeded value equals the fallback its getter
     * returns, so for example getWhite gives 0x20 both before any change and after clearState.
     */
    @SuppressWarnings("checkstyle:magicnumber")
    public LedBulbClient() {

        replyMessenger = new Messenger(new ServiceMessageHandler(this));
        state = new Bundle();
        state.putInt(ProtocolField.LIGHT_STATUS.getName(), 0x1);
        state.putInt(ProtocolField.WHITE.getName(), 0x20);
        state.putInt(ProtocolField.COLOR_MODE.getName(), 0x0);
        state.putInt(ProtocolField.COLOR.getName(), 0x1);
        state.putInt(ProtocolField.CUSTOM_MODE.getName(), 0x0);
        state.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), 0x1);
        state.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), 0x41);
        state.putInt(ProtocolField.VECTOR.getName(), 0x0);
        state.putInt(ProtocolField.CUSTOM_RHYTHM.getName(), 0x1);
        state.putInt(ProtocolField.CUSTOM_TIME.getName(), 0x5);
    }

    /**
     * Call unbindService before this: afterwards serviceMessenger is null, so the listener-id
     * message sent on unbind would be dropped. It does not unbind the service itself.
     */
    public void clearState() {
        this.serviceMessenger = null;
        this.replyMessenger = null;
        this.state = null;
        this.startupListener = null;
        this.stateListener = null;
        this.timerListener = null;
        this.pluginStatusListener = null;
        this.sleepTimerListener = null;
        this.productInfoListener = null;
        this.fwProgressListener = null;
        this.fwStatusListener = null;
        this.musicPlayingListener = null;
    }

    /**
     * All outgoing traffic funnels through here; a message is sent only when connected, and a
     * RemoteException is printed and swallowed, so callers never learn whether delivery failed.
     */
    private void sendMessage(int event, Bundle data) {
        if (serviceMessenger != null) {
            // Message.obtain takes a message from the pool, with arg1 set to 1 and arg2 to 0 for
            // every event.
            Message msg = Message.obtain(null, event, 1, 0);
            msg.setData(data);
            msg.replyTo = replyMessenger;

            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called by LinkServiceConnection right after connecting, with an empty Bundle.
     */
    final void requestListenerId() {
        sendMessage(5801, new Bundle());
    }

    /**
     * Packs listenerId under the LISTENER_ID key; sent only from unbindService.
     */
    private void sendListenerId() {
        Bundle data = new Bundle();
        data.putInt(ProtocolField.LISTENER_ID.getName(),listenerId);

        sendMessage(5899, data);
    }

    /**
     * True only when both Bundles are non-null and each of the ten keys is present in both with
     * equal ints; a key missing on either side gives false. Example: state WHITE 0x20 against next
     * WHITE 0x21 gives false even if the other nine match.
     */
    boolean isSameState(Bundle next) {
        return state != null && next != null
                && (state.containsKey(ProtocolField.LIGHT_STATUS.getName()) && next.containsKey(ProtocolField.LIGHT_STATUS.getName()) && (state.getInt(ProtocolField.LIGHT_STATUS.getName()) == next.getInt(ProtocolField.LIGHT_STATUS.getName())))
                && (state.containsKey(ProtocolField.WHITE.getName()) && next.containsKey(ProtocolField.WHITE.getName()) && (state.getInt(ProtocolField.WHITE.getName()) == next.getInt(ProtocolField.WHITE.getName())))
                && (state.containsKey(ProtocolField.COLOR_MODE.getName()) && next.containsKey(ProtocolField.COLOR_MODE.getName()) && (state.getInt(ProtocolField.COLOR_MODE.getName()) == next.getInt(ProtocolField.COLOR_MODE.getName())))
                && (state.containsKey(ProtocolField.COLOR.getName()) && next.containsKey(ProtocolField.COLOR.getName()) && (state.getInt(ProtocolField.COLOR.getName()) == next.getInt(ProtocolField.COLOR.getName())))
                && (state.containsKey(ProtocolField.CUSTOM_MODE.getName()) && next.containsKey(ProtocolField.CUSTOM_MODE.getName()) && (state.getInt(ProtocolField.CUSTOM_MODE.getName()) == next.getInt(ProtocolField.CUSTOM_MODE.getName())))
                && (state.containsKey(ProtocolField.CUSTOM_START_COLOR.getName()) && next.containsKey(ProtocolField.CUSTOM_START_COLOR.getName()) && (state.getInt(ProtocolField.CUSTOM_START_COLOR.getName()) == next.getInt(ProtocolField.CUSTOM_START_COLOR.getName())))
                && (state.containsKey(ProtocolField.CUSTOM_END_COLOR.getName()) && next.containsKey(ProtocolField.CUSTOM_END_COLOR.getName()) && (state.getInt(ProtocolField.CUSTOM_END_COLOR.getName()) == next.getInt(ProtocolField.CUSTOM_END_COLOR.getName())))
                && (state.containsKey(ProtocolField.VECTOR.getName()) && next.containsKey(ProtocolField.VECTOR.getName()) && (state.getInt(ProtocolField.VECTOR.getName()) == next.getInt(ProtocolField.VECTOR.getName())))
                && (state.containsKey(ProtocolField.CUSTOM_RHYTHM.getName()) && next.containsKey(ProtocolField.CUSTOM_RHYTHM.getName()) && (state.getInt(ProtocolField.CUSTOM_RHYTHM.getName()) == next.getInt(ProtocolField.CUSTOM_RHYTHM.getName())))
                && (state.containsKey(ProtocolField.CUSTOM_TIME.getName()) && next.containsKey(ProtocolField.CUSTOM_TIME.getName()) && (state.getInt(ProtocolField.CUSTOM_TIME.getName()) == next.getInt(ProtocolField.CUSTOM_TIME.getName())));
    }

    public int getWhite() {
        return state != null && state.containsKey(ProtocolField.WHITE.getName())
                ? state.getInt(ProtocolField.WHITE.getName()) : 0x20;
    }

    // Copies the current state with a new light status; switching on with zero white uses 1.
    @SuppressWarnings("checkstyle:magicnumber")
    private Bundle buildState(int lightStatus) {
        // Bundle.getInt returns 0 for a missing key, so an absent WHITE is treated as zero here.
        int white = state.getInt(ProtocolField.WHITE.getName());
        // Only status 1 triggers the raise; status 2, which setColor and setCustomLighting send
        // for on, keeps a white of 0 unchanged.
        if (lightStatus == 1 && white == 0) {
            white = 1;
        }
        Bundle tid = new Bundle();
        tid.putInt(ProtocolField.LIGHT_STATUS.getName(), lightStatus);
        tid.putInt(ProtocolField.WHITE.getName(), white);
        tid.putInt(ProtocolField.COLOR_MODE.getName(), state.getInt(ProtocolField.COLOR_MODE.getName()));
        tid.putInt(ProtocolField.COLOR.getName(), state.getInt(ProtocolField.COLOR.getName()));
        tid.putInt(ProtocolField.CUSTOM_MODE.getName(), state.getInt(ProtocolField.CUSTOM_MODE.getName()));
        tid.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_START_COLOR.getName()));
        // The explicit 0 default gives the same result as the one-argument getInt used for the
        // other fields.
        tid.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_END_COLOR.getName(),0));
        tid.putInt(ProtocolField.VECTOR.getName(), state.getInt(ProtocolField.VECTOR.getName()));
        tid.putInt(ProtocolField.CUSTOM_RHYTHM.getName(), state.getInt(ProtocolField.CUSTOM_RHYTHM.getName()));
        tid.putInt(ProtocolField.CUSTOM_TIME.getName(), state.getInt(ProtocolField.CUSTOM_TIME.getName()));
        return tid;
    }

    /**
     * Sends the rebuilt Bundle but leaves state untouched, unlike updateLightStatus, so getters
     * keep reporting the previous light status.
     */
    public void setLightStatus(int lightStatus) {
        if (state != null) {
            Bundle tid = buildState(lightStatus);
            sendMessage(2101, tid);
        }
    }

    /**
     * Forces light status 2 and color mode 5, keeps the current white and color, and takes all six
     * custom fields from the caller.
     */
    public void setCustomLighting(int mode, int startColor, int endColor, int vector, int rhythm, int time) {
        if (state != null) {
            Bundle tid = new Bundle();
            tid.putInt(ProtocolField.LIGHT_STATUS.getName(), 2);
            tid.putInt(ProtocolField.WHITE.getName(), state.getInt(ProtocolField.WHITE.getName()));
            tid.putInt(ProtocolField.COLOR_MODE.getName(), 5);
            tid.putInt(ProtocolField.COLOR.getName(), state.getInt(ProtocolField.COLOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_MODE.getName(), mode);
            tid.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), startColor);
            tid.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), endColor);
            tid.putInt(ProtocolField.VECTOR.getName(), vector);
            tid.putInt(ProtocolField.CUSTOM_RHYTHM.getName(), rhythm);
            tid.putInt(ProtocolField.CUSTOM_TIME.getName(), time);
            sendMessage(2101, tid);
            // Replaced whether or not the message was delivered, since sendMessage reports nothing
            // back.
            state = tid;
        }
    }

    /**
     * Maps on to status 1 and off to 0; the caller's white is sent as given, with none of
     * buildState's zero adjustment, so on with white 0 sends 0.
     */
    public void setLighting(boolean on, int white) {
        if (state != null) {
            int lightStatus = on ? 1 : 0;
            Bundle tid = new Bundle();
            tid.putInt(ProtocolField.LIGHT_STATUS.getName(), lightStatus);
            tid.putInt(ProtocolField.WHITE.getName(), white);
            tid.putInt(ProtocolField.COLOR_MODE.getName(), state.getInt(ProtocolField.COLOR_MODE.getName()));
            tid.putInt(ProtocolField.COLOR.getName(), state.getInt(ProtocolField.COLOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_MODE.getName(), state.getInt(ProtocolField.CUSTOM_MODE.getName()));
            tid.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_START_COLOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_END_COLOR.getName(), 0));
            tid.putInt(ProtocolField.VECTOR.getName(), state.getInt(ProtocolField.VECTOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_RHYTHM.getName(), state.getInt(ProtocolField.CUSTOM_RHYTHM.getName()));
            tid.putInt(ProtocolField.CUSTOM_TIME.getName(), state.getInt(ProtocolField.CUSTOM_TIME.getName()));

            sendMessage(2101, tid);
            state = tid;
        }
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public void setColor(boolean on, int colorMode, int color) {
        if (state != null) {

            // On uses status 2 here, not 1 as in setLighting; only color mode and color come from
            // the caller, the rest are copied from state.
            int lightStatus = on ? 2 : 0;
            Bundle tid = new Bundle();
            tid.putInt(ProtocolField.LIGHT_STATUS.getName(), lightStatus);
            tid.putInt(ProtocolField.WHITE.getName(), state.getInt(ProtocolField.WHITE.getName()));
            tid.putInt(ProtocolField.COLOR_MODE.getName(), colorMode);
            tid.putInt(ProtocolField.COLOR.getName(), color);
            tid.putInt(ProtocolField.CUSTOM_MODE.getName(), state.getInt(ProtocolField.CUSTOM_MODE.getName()));
            tid.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_START_COLOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), state.getInt(ProtocolField.CUSTOM_END_COLOR.getName(), 0));
            tid.putInt(ProtocolField.VECTOR.getName(), state.getInt(ProtocolField.VECTOR.getName()));
            tid.putInt(ProtocolField.CUSTOM_RHYTHM.getName(), state.getInt(ProtocolField.CUSTOM_RHYTHM.getName()));
            tid.putInt(ProtocolField.CUSTOM_TIME.getName(), state.getInt(ProtocolField.CUSTOM_TIME.getName()));

            sendMessage(2101, tid);
            state = tid;
        }
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getColorMode() {
        return state != null && state.containsKey(ProtocolField.COLOR_MODE.getName())
                ? state.getInt(ProtocolField.COLOR_MODE.getName())
                : 0;
    }

    /**
     * Same Bundle as setLightStatus, including the white raised from 0 to 1 for status 1, but this
     * one also stores it as the new state.
     */
    public void updateLightStatus(int lightStatus) {
        if (state != null) {
            Bundle tid = buildState(lightStatus);
            sendMessage(2101, tid);
            state = tid;
        }
    }

    /**
     * Sends the listener id first, while serviceMessenger is still set; Android throws
     * IllegalArgumentException if this connection was never bound.
     */
    public void unbindService(Context context) {
        sendListenerId();
        context.unbindService(this.serviceConnection);
    }

    /**
     * Unlike the light setters, it does not check state and records nothing locally; the values
     * reach the service only if connected.
     */
    public void setSleepTimer(boolean status, int numMinute) {
        Bundle tid = new Bundle();
        tid.putBoolean(ProtocolField.SLEEP_TIMER_SET_STATUS.getName(), status);
        tid.putInt(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName(), numMinute);
        sendMessage(2601, tid);
    }

    /**
     * Falls back to 1, matching the constructor's initial color.
     */
    public int getColor() {
        return state != null && state.containsKey(ProtocolField.COLOR.getName())
                ? state.getInt(ProtocolField.COLOR.getName())
                : 1;
    }

    /**
     * Starts the service without log mode; binding is a separate step through bindService.
     */
    public void startLinkService(Context context) {
        // FrameLogger must be initialised first, because startService logs through it.
        FrameLogger.init(context);
        startService(context, false);
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getCustomMode() {
        // Falls back to 0, the constructor's initial custom mode.
        return state != null && state.containsKey(ProtocolField.CUSTOM_MODE.getName())
                ? state.getInt(ProtocolField.CUSTOM_MODE.getName())
                : 0;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getCustomStartColor() {
        // Falls back to 0x1, the constructor's initial start color.
        return state != null && state.containsKey(ProtocolField.CUSTOM_START_COLOR.getName())
                ? state.getInt(ProtocolField.CUSTOM_START_COLOR.getName())
                : 0x1;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getCustomEndColor() {
        // Falls back to 0x41, matching the constructor's seed for the end color.
        return state != null && state.containsKey(ProtocolField.CUSTOM_END_COLOR.getName())
                ? state.getInt(ProtocolField.CUSTOM_END_COLOR.getName())
                : 0x41;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getVector() {
        // Falls back to 0x0, the constructor's initial vector.
        return state != null && state.containsKey(ProtocolField.VECTOR.getName())
                ? state.getInt(ProtocolField.VECTOR.getName())
                : 0x0;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getCustomRhythm() {
        // Falls back to 0x1, the constructor's initial rhythm.
        return state != null && state.containsKey(ProtocolField.CUSTOM_RHYTHM.getName())
                ? state.getInt(ProtocolField.CUSTOM_RHYTHM.getName())
                : 0x1;
    }

    @SuppressWarnings("checkstyle:magicnumber")
    public int getCustomTime() {
        // Falls back to 0x5, the constructor's initial time.
        return state != null && state.containsKey(ProtocolField.CUSTOM_TIME.getName())
                ? state.getInt(ProtocolField.CUSTOM_TIME.getName())
                : 0x5;
    }
    /**
     * Request methods return nothing; any answer arrives later through replyMessenger, and nothing
     * is sent while disconnected.
     */
    public void requestAllSettings() {
        sendMessage(1699, new Bundle());
    }

    public void requestLighting() {
        // The log text is just a label and does not match the method name.
        Logger.debug(TAG, "getLighting");
        sendMessage(1101, new Bundle());
    }

    public void requestSleepTimer() {
        Logger.debug(TAG, "getSleepTimer");
        sendMessage(1601, new Bundle());
    }
    /**
     * Sent with an empty Bundle and no logging; progress and status are expected through the reply
     * path.
     */
    public void startFwUpdate() {
        sendMessage(2701, new Bundle());
    }


    public void requestStartupValue() {
        // Also sent automatically by LinkServiceConnection right after connecting.
        Logger.debug(TAG, "serviceStartupValue");
        sendMessage(5009, new Bundle());
    }

    public void requestTimerSetting() {
        Logger.debug(TAG, "serviceTimerSetting");
        sendMessage(5681, new Bundle());
    }

    /**
     * Sends code 5683 with an empty Bundle; this method does not touch state or any listener.
     */
    public void requestStopPlayMusicList() {
        Logger.debug(TAG, "serviceStopPlayMusicList");
        sendMessage(5683, new Bundle());
    }

    /**
     * The result is not returned here; any answer comes later through replyMessenger.
     */
    public void requestIsPlayingMusicList() {
        Logger.debug(TAG, "serviceIsPlayingMusicList");
        sendMessage(5684, new Bundle());
    }

    /**
     * Pairs with startFwUpdate; like it, this sends an empty Bundle and logs nothing.
     */
    public void endFwUpdate() {
        sendMessage(5704, new Bundle());
    }

    /**
     * Empty request with code 5703, separate from the 5704 used by endFwUpdate.
     */
    public void requestFwUpdateStatus() {
        sendMessage(5703, new Bundle());
    }
}
