/*
 * Forwards the three broadcasts that PluginConnector registers for to their matching handlers. The
 * status or result extra is read with -1 as the default when it is absent.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PluginReceiver extends BroadcastReceiver {
    final PluginConnector owner;

    PluginReceiver(PluginConnector owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents without an action are dropped, and actions other than these three fall through
        // untouched.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();
        if ("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_DEVICE_CONNECTION_STATUS_RESPONSE".equals(action)) {
            // The response and the notify share the same status extra key, but they go to
            // different handlers with different rules.
            int status = intent.getIntExtra("com.draratro.songpal.explugin.DeviceConnectionStatus.EXTRA_NAME_DEVICE_CONNECTION_STATUS", -1);
            owner.onConnectionStateResponse(status);
        } else if ("com.draratro.songpal.explugin.ExternalPluginConnect.ACTION_CONNECT_RESPONSE".equals(action)) {
            int result = intent.getIntExtra("com.draratro.songpal.explugin.ExternalPluginConnect.EXTRA_NAME_CONNECT_PLUGIN_RESULT", -1);
            owner.onConnectResponse(result);
        } else if ("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_DEVICE_CONNECTION_STATUS_NOTIFY".equals(action)) {
            int status = intent.getIntExtra("com.draratro.songpal.explugin.DeviceConnectionStatus.EXTRA_NAME_DEVICE_CONNECTION_STATUS", -1);
            owner.onConnectionStateNotify(status);
        }
    }
}
