package com.draratro.songpal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app (package com.draratro.songpal), another program: it makes the host
 * package installed in Robolectric's package manager and answers the plug-in broadcasts that the
 * app's PluginConnector sends (device connection status, connect, register / unregister for
 * connection notices).
 */
public class HostAppStandIn extends BroadcastReceiver {
    private static final String STATUS = "com.draratro.songpal.explugin.DeviceConnectionStatus.";
    private static final String CONNECT = "com.draratro.songpal.explugin.ExternalPluginConnect.";
    private static final String PACKAGE_NAME = STATUS + "EXTRA_NAME_DEVICE_CONNECTION_STATUS_PACKAGENAME";

    /** 0 when the host has a device connected, any other value refuses. */
    public int connectionStatus = 0;
    /** 0 when the host accepts the plug-in's connect request. */
    public int connectResult = 0;
    /** Packages registered for connection notices. */
    public final List<String> registered = new ArrayList<>();

    private final Context context;

    public HostAppStandIn(Context context) {
        this.context = context;
        PackageInfo info = new PackageInfo();
        info.packageName = "com.draratro.songpal";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter();
        filter.addAction(STATUS + "ACTION_DEVICE_CONNECTION_STATUS_REQUEST");
        filter.addAction(CONNECT + "ACTION_CONNECT_REQUEST");
        filter.addAction(STATUS + "ACTION_REGIST_DEVICE_CONNECTION_STATUS");
        filter.addAction(STATUS + "ACTION_UNREGIST_DEVICE_CONNECTION_STATUS");
        context.registerReceiver(this, filter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((STATUS + "ACTION_DEVICE_CONNECTION_STATUS_REQUEST").equals(action)) {
            context.sendBroadcast(new Intent(STATUS + "ACTION_DEVICE_CONNECTION_STATUS_RESPONSE")
                    .putExtra(STATUS + "EXTRA_NAME_DEVICE_CONNECTION_STATUS", connectionStatus));
        } else if ((CONNECT + "ACTION_CONNECT_REQUEST").equals(action)) {
            context.sendBroadcast(new Intent(CONNECT + "ACTION_CONNECT_RESPONSE")
                    .putExtra(CONNECT + "EXTRA_NAME_CONNECT_PLUGIN_RESULT", connectResult));
        } else if ((STATUS + "ACTION_REGIST_DEVICE_CONNECTION_STATUS").equals(action)) {
            registered.add(intent.getStringExtra(PACKAGE_NAME));
        } else {
            registered.remove(intent.getStringExtra(PACKAGE_NAME));
        }
    }

    /** The host's device went away: tells every registered plug-in (state 2). */
    public void deviceDisconnected() {
        if (!registered.isEmpty()) {
            context.sendBroadcast(new Intent(STATUS + "ACTION_DEVICE_CONNECTION_STATUS_NOTIFY")
                    .putExtra(STATUS + "EXTRA_NAME_DEVICE_CONNECTION_STATUS", 2));
        }
    }
}
