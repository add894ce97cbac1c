/*
 * Test harness that sets up the plug-in's environment under Robolectric. The constructor turns
 * Bluetooth on. connectBulb starts SppService, makes it the answer to bindService and connects a
 * BulbStandIn. launch then starts QuincyPluginActivity through the package's launch intent. The
 * intended order is connectBulb, launch, then stop, and stop together with retire keeps one test's
 * service from posting into the next test's looper. screenshot reads controller, so it needs
 * launch first.
 */
package com.draratro.songpal.ledbulbspeaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.draratro.songpal.HostAppStandIn;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.linkservice.BulbStandIn;
import com.draratro.songpal.ledbulbspeaker.linkservice.SppService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Timer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does what the host app and the system do before the plug-in runs: the host installed, Bluetooth
 * on, the link service started and bindable, the bulb connected; then launches
 * QuincyPluginActivity as the host would.
 */
public class HostLaunch {
    public final Application app = RuntimeEnvironment.getApplication();
    public final HostAppStandIn host = new HostAppStandIn(app);
    public final BulbStandIn bulb = new BulbStandIn();
    /**
     * Null until connectBulb runs; stop skips retire while it is still null.
     */
    public SppService service;
    /**
     * Null until launch runs; screenshot dereferences it.
     */
    public ActivityController<QuincyPluginActivity> controller;

    public HostLaunch() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
    }

    /** Starts the service, connects the bulb and waits for its handshake. */
    public HostLaunch connectBulb() {
        // startCommand(0, 0) runs onStartCommand with no flags and start ID 0, as a started
        // service would receive.
        service = Robolectric.buildService(SppService.class).create().startCommand(0, 0).get();
        // Any bindService call for SppService gets the binder that onBind returns for an intent
        // carrying INTERNAL_APP_KEY true.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SppService.class),
                service.onBind(new Intent().putExtra("INTERNAL_APP_KEY", true)));
        bulb.connect(service);
        Looping.until("bulb handshake", () -> bulb.received.size() >= 2);
        return this;
    }

    public QuincyPluginActivity launch() {
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(QuincyPluginActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // An always-true condition makes this a single idle of the main looper, which runs the
        // work posted during setup.
        Looping.until("first screen", () -> true);
        return controller.get();
    }

    public void stop() throws Exception {
        if (bulb.isConnected()) {
            // Disconnecting first is what lets retire see the link field drop to null.
            bulb.disconnect();
        }
        if (service != null) {
            retire(service);
        }
    }

    /**
     * Ends a test's service once its bulbs are gone: a late disconnect or its resend timer would
     * otherwise post into the next test's looper after this service is gone.
     */
    public static void retire(SppService service) throws Exception {
        // a dropped link is handled first, while this test's looper runs
        Field link = SppService.class.getDeclaredField("connectedThread");
        link.setAccessible(true);
        Looping.until("link down", () -> {
            try {
                return link.get(service) == null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Field timer = SppService.class.getDeclaredField("retryTimer");
        timer.setAccessible(true);
        ((Timer) timer.get(service)).cancel();
        // A short idle runs anything already posted to the main looper before the next test
        // starts.
        Looping.idleFor(50);
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public File screenshot(String name) throws IOException {
        View root = controller.get().getWindow().getDecorView();
        // The decor view must already be laid out, because a zero width or height makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the test run's working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
