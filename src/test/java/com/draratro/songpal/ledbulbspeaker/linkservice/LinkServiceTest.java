/*
 * Exercises the link service between the app's clients and the bulb under Robolectric. HostLaunch
 * connects launch.bulb to SppService, and tests then talk to the service through LedBulbClient or
 * directly through the Messenger returned by onBind, the sleep link. Replies from the service
 * reach the recorder handler and are copied into replies, which request() clears and then searches
 * by message code. Frames the bulb gets are checked in bulb.received, and frames it sends come
 * back as client callbacks or reply messages. Further tests cover EULA refusal, link loss,
 * Bluetooth on and off, the debug broadcasts, the client connect thread and the A2DP start
 * broadcast.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;

@RunWith(RobolectricTestRunner.class)
public class LinkServiceTest {

    private final HostLaunch launch = new HostLaunch();
    private final Application app = launch.app;
    private final BulbStandIn bulb = launch.bulb;
    private final List<Message> replies = new ArrayList<>();
    /**
     * Runs on the main looper, so replies are recorded only while a Looping wait lets that looper
     * run.
     */
    private final Handler recorder = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, so a copy is kept instead
            // of the original.
            Message copy = Message.obtain(msg);
            replies.add(copy);
        }
    };
    private final Messenger replyTo = new Messenger(recorder);
    private SppService service;

    @After
    public void stopLink() throws Exception {
        launch.stop();
    }

    private void connect(boolean eulaAgreed) {
        if (eulaAgreed) {
            new SettingDao(app).saveSetting("settingNameEulaAgreed", 1);
        }
        // the handshake ends with the app's plugin status frame 0x81
        service = launch.connectBulb().service;
    }

    private LedBulbClient bindClient() {
        LedBulbClient client = new LedBulbClient();
        client.bindService(app);
        return client;
    }

    /**
     * Sends the given code with arg1 1 and the recorder as replyTo. Returns the first reply
     * carrying the same code, so replies from earlier requests cannot match.
     */
    private Message request(Messenger to, int what, Bundle data) throws Exception {
        Message msg = Message.obtain(null, what, 1, 0);
        msg.setData(data);
        msg.replyTo = replyTo;
        replies.clear();
        to.send(msg);
        Looping.until("reply " + what, () -> replies.stream().anyMatch(m -> m.what == what));
        return replies.stream().filter(m -> m.what == what).findFirst().get();
    }

    @Test
    public void handshakeReachesAllSetAndStartupValuesReachTheClient() {
        // Set before connecting so the handshake carries this product code and name.
        bulb.productCode = 2;
        bulb.name = "Bulb Two";
        connect(true);
        assertEquals(ServiceStatus.SERVICE_STS_ALL_SET, service.getServiceStatus());
        // The frames the bulb received are checked in order: the handshake's first frame starts
        // with 0x80, and the second must match exactly.
        assertEquals((byte) 0x80, bulb.received.get(0)[0]);
        assertArrayEquals(new byte[] {(byte) 0x81, 1, 0x20, 0x02, 1, 1}, bulb.received.get(1));

        LedBulbClient client = bindClient();
        List<Object[]> infos = new ArrayList<>();
        client.setProductInfoListener((plugged, code, name, setVer, pluginVer, fw, playing) ->
                infos.add(new Object[] {plugged, code, name, setVer, pluginVer, fw, playing}));
        client.requestStartupValue();
        Looping.until("product info", () -> !infos.isEmpty());
        // The fields follow the listener's order: plugged, code, name, set version, plugin
        // version, firmware and playing.
        assertArrayEquals(new Object[] {true, 2, "Bulb Two", "1.00", "1.0.0", 0, false}, infos.get(0));
    }

    @Test
    public void setLightingReachesTheBulbAndGetReturnsItAsEvent() {
        connect(true);
        LedBulbClient client = bindClient();
        // the client asks for everything (1699) once the plugin is ready
        Looping.until("startup get", () -> bulb.received.stream().anyMatch(p -> p[0] == (byte) 0x82));

        client.setLighting(true, 20);
        // Index 1 of lightState() is the white level and index 0 the light status.
        Looping.until("white 20", () -> bulb.lightState()[1] == 20);
        assertEquals(1, bulb.lightState()[0]);

        // The bulb's white level is changed directly, so the 7 reported next can only come from
        // the new request.
        bulb.light[1] = 7;
        List<int[]> reports = new ArrayList<>();
        // The third value records whether the report answered a request; it is 1 here.
        client.setStateListener((on, white, reply, changed) -> reports.add(new int[] {on ? 1 : 0, white, reply ? 1 : 0}));
        client.requestLighting();
        Looping.until("lighting reply", () -> !reports.isEmpty());
        assertArrayEquals(new int[] {1, 7, 1}, reports.get(0));
        assertEquals(7, client.getWhite());
    }

    @Test
    public void sleepLinkRegistersReadsProductAndSetsVolume() throws Exception {
        bulb.productCode = 1;
        connect(true);
        // onBind with an empty intent returns the sleep link's binder, which request() then talks
        // to.
        Messenger sleepLink = new Messenger(service.onBind(new Intent()));

        Message registered = request(sleepLink, 5901, new Bundle());
        // arg1 1 means the request was accepted, and the listener id handed back is positive.
        assertEquals(1, registered.arg1);
        assertTrue(registered.getData().getInt("LISTENER_ID") > 0);

        Message product = request(sleepLink, 5001, new Bundle());
        assertEquals(1, product.getData().getInt("PRODUCT_CODE"));
        assertEquals("LED Bulb Speaker", product.getData().getString("PRODUCT_NAME"));

        Bundle volume = new Bundle();
        volume.putInt("VOLUME", 12);
        // The reply only acknowledges the request; the volume reaches the bulb later, hence the
        // wait.
        assertEquals(1, request(sleepLink, 2201, volume).arg1);
        Looping.until("volume 12", () -> bulb.volume == 12);

        // the sleep link hears public events only: a volume report (4201)
        replies.clear();
        bulb.send((byte) 0x04, (byte) 1, (byte) 0x43, (byte) 0x01, (byte) 1, (byte) 9);
        Looping.until("volume event", () -> replies.stream().anyMatch(m -> m.what == 4201));

        // a get-light request (1101) hears the bulb's light state back (4101)
        bulb.light[1] = 23;
        request(sleepLink, 1101, new Bundle());
        Looping.until("light reply", () -> replies.stream().anyMatch(m -> m.what == 4101));
        Message light = replies.stream().filter(m -> m.what == 4101).findFirst().get();
        assertEquals(1, light.getData().getInt("LIGHT_STATUS"));
        assertEquals(23, light.getData().getInt("WHITE"));

        // a private request is refused
        assertEquals(0, request(sleepLink, 1601, new Bundle()).arg1);
    }

    @Test
    public void sleepLinkSetsWhiteColourAndStatus() throws Exception {
        connect(true);
        Messenger sleepLink = new Messenger(service.onBind(new Intent()));
        Bundle white = new Bundle();
        white.putInt("WHITE", 10);
        white.putInt("DURATION", 300);
        // White level 10 is sent with a 300 duration; the wait checks only the level the bulb ends
        // up with.
        assertEquals(1, request(sleepLink, 2102, white).arg1);
        Looping.until("white 10", () -> bulb.lightState()[1] == 10);

        Bundle colour = new Bundle();
        colour.putInt("COLOR", 30);
        colour.putInt("VECTOR", 1);
        colour.putInt("DURATION", 300);
        assertEquals(1, request(sleepLink, 2103, colour).arg1);
        Looping.until("colour 30", () -> bulb.lightState()[0] == 2 && bulb.lightState()[3] == 30);
        // The newest received frame must match this exact sequence.
        assertArrayEquals(new byte[] {(byte) 0x84, 1, 0x30, 0x03, 4, 30, 1, 1, 0x2C},
                bulb.received.get(bulb.received.size() - 1));

        assertEquals(1, request(sleepLink, 2005, new Bundle()).arg1);
        // Waits until the newest frame has changed before comparing it in full.
        Looping.until("status command", () -> bulb.received.get(bulb.received.size() - 1)[3] == 0x05);
        assertArrayEquals(new byte[] {(byte) 0x84, 1, 0x30, 0x05, 1, 1}, bulb.received.get(bulb.received.size() - 1));
    }

    @Test
    public void requestsAreRefusedUntilTheEulaIsAgreed() throws Exception {
        connect(false);
        Messenger sleepLink = new Messenger(service.onBind(new Intent()));
        Message reply = request(sleepLink, 1101, new Bundle());
        assertEquals(0, reply.arg1);
        // The refusal has arg1 0 and carries 2 in arg2.
        assertEquals(2, reply.arg2);
    }

    @Test
    public void linkLossReportsPluginStatusFalse() throws Exception {
        dropLinkReportsPluginStatusFalse(false);
    }

    @Test
    public void endOfStreamReportsPluginStatusFalse() throws Exception {
        dropLinkReportsPluginStatusFalse(true);
    }

    /**
     * Shared by the link-loss and end-of-stream tests. Either way of dropping the link must tell
     * the client that the plugin is down, and leave the service out of the all-set state.
     */
    private void dropLinkReportsPluginStatusFalse(boolean endOfStream) throws Exception {
        connect(true);
        LedBulbClient client = bindClient();
        List<Boolean> status = new ArrayList<>();
        client.setPluginStatusListener(status::add);
        // At least three frames means the client's own traffic followed the handshake's two, so
        // its listener is in place before the link drops.
        Looping.until("registered", () -> bulb.received.size() >= 3);
        if (endOfStream) {
            bulb.closeStream();
        } else {
            bulb.disconnect();
        }
        Looping.until("plugin status", () -> status.contains(false));
        assertFalse(service.getServiceStatus() == ServiceStatus.SERVICE_STS_ALL_SET);
    }

    @Test
    public void bluetoothOffStopsAndOnRestartsListening() throws Exception {
        connect(true);
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        // Switching Bluetooth off closes the listening socket and marks the link disconnected.
        Looping.until("off", () -> service.serverSocket == null);
        assertEquals(ServiceStatus.SERVICE_STS_SPP_DIS_CONNECTED, service.getServiceStatus());
        // the bulb's link drops with the radio
        bulb.disconnect();
        // Once the bulb's link is also gone, the service stops itself.
        Looping.until("link down", () -> shadowOf(service).isStoppedBySelf());

        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        Looping.until("listening", () -> service.serverSocket != null);
        // A second bulb connects to the same service instance, so it must be listening again after
        // the radio comes back on.
        BulbStandIn again = new BulbStandIn();
        again.connect(service);
        Looping.until("all set again", () -> service.getServiceStatus() == ServiceStatus.SERVICE_STS_ALL_SET);
        // again is not held by launch, so it is disconnected here.
        again.disconnect();
    }

    @Test
    public void debugBroadcastsToggleDumpAndInjectFrames() throws Exception {
        connect(true);
        app.sendBroadcast(new Intent("com.draratro.songpal.ev.payload.dump"));
        // The dump broadcast switches payload dumping on in the running service.
        Looping.until("dump on", () -> service.dumpPayload);

        Messenger sleepLink = new Messenger(service.onBind(new Intent()));
        // Registering on the sleep link is what lets the injected event reach replyTo.
        request(sleepLink, 5901, new Bundle());
        replies.clear();
        // a device frame (next sequence number 0): volume 9 (4201)
        app.sendBroadcast(new Intent("com.draratro.songpal.ev.action.payload")
                .putExtra("payload_data", "3E0B000000000604014301010964" + "3C"));
        Looping.until("injected event", () -> replies.stream().anyMatch(m -> m.what == 4201
                && m.getData().getInt("VOLUME") == 9));
    }

    private ClientConnectThread clientThread() throws Exception {
        // A fresh service that is created and started but has no bulb connected, stored in
        // launch.service as well.
        service = launch.service = Robolectric.buildService(SppService.class).create().startCommand(0, 0).get();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothServerSocket other = Shadow.extract(adapter.listenUsingRfcommWithServiceRecord("o", UUID.randomUUID()));
        // The thread gets a socket connected to a fixed remote address from a second listening
        // socket, and reports to recorder.
        return new ClientConnectThread(service, recorder, other.deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:55")));
    }

    @Test
    public void clientConnectThreadConnects() throws Exception {
        clientThread().start();
        // Message code 5 is what the thread posts when its connection is made.
        Looping.until("connected", () -> replies.stream().anyMatch(m -> m.what == 5));
        service.stopConnections();
    }

    @Test
    public void clientConnectCancelledStartsNoConnection() throws Exception {
        ClientConnectThread thread = clientThread();
        // Cancelling before run() means the thread posts only codes 3 and 4 and never 5. run() is
        // called directly, so it runs on the test thread.
        thread.cancel();
        thread.run();
        // Lets the messages posted by run() reach the recorder before the list is read.
        Looping.idleFor(100);
        assertEquals(Arrays.asList(3, 4), replies.stream().map(m -> m.what).collect(Collectors.toList()));
    }

    @Test
    public void a2dpConnectStartsTheService() {
        app.sendBroadcast(new Intent("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
                .putExtra("android.bluetooth.profile.extra.STATE", 2)
                .setPackage(app.getPackageName()));
        Looping.until("start", () -> true);
        // The started service's class shows the broadcast led to SppService being started.
        assertEquals(SppService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
