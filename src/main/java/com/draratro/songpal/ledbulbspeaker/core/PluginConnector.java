/*
 * Runs a broadcast handshake with the host app. The constructor registers PluginReceiver and asks
 * for the device connection status; status 0 leads to a connect request, and connect result 0
 * leads to registering for status notifications. Any other status or result, or a later notify
 * with state 2, is reported to the listener as onDisconnect. unregister removes the receiver and,
 * if registration was sent, sends the matching unregister broadcast.
 */
package com.draratro.songpal.ledbulbspeaker.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public class PluginConnector {
    private static final String TAG = PluginConnector.class.getSimpleName();

    private Context context = null;
    private BroadcastReceiver receiver = null;
    private ConnectionListener listener = null;

    private boolean registered = false;

    public PluginConnector(Context context, ConnectionListener listener) {
        this.context = context;
        this.listener = listener;

        // The receiver is registered before the status request is sent, so a response that arrives
        // quickly is not missed.
        receiver = new PluginReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_DEVICE_CONNECTION_STATUS_RESPONSE");
        filter.addAction("com.draratro.songpal.explugin.ExternalPluginConnect.ACTION_CONNECT_RESPONSE");
        filter.addAction("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_DEVICE_CONNECTION_STATUS_NOTIFY");
        context.registerReceiver(receiver, filter);

        sendConnectionStateRequest();
    }

    //------------------------------------------------
    // DEVICE_CONNECTION_STATUS_RESPONSE
    //------------------------------------------------
    final void onConnectionStateResponse(int state) {
        Logger.debug(TAG, "onReceiveConnectionStateResponse state:" + state);
        // The receiver passes -1 when the extra is missing, and that lands here as a disconnect.
        if (state == 0) {
            sendConnectRequest();
        } else {
            listener.onDisconnect();
        }
    }

    private void sendConnectionStateRequest() {
        Logger.debug(TAG, "sendBroadcastConnectionState");
        final Intent intent = new Intent("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_DEVICE_CONNECTION_STATUS_REQUEST");
        intent.putExtra("com.draratro.songpal.explugin.DeviceConnectionStatus.EXTRA_NAME_DEVICE_CONNECTION_STATUS_PACKAGENAME", context.getPackageName());
        context.sendBroadcast(intent);
    }

    //------------------------------------------------
    // CONNECT_RESPONSE
    //------------------------------------------------
    final void onConnectResponse(int result) {
        Logger.debug(TAG, "onReceiveConnectResponse result:" + result);
        if (result == 0) {
            sendRegisterRequest();
        } else {
            listener.onDisconnect();
        }
    }

    private void sendConnectRequest() {
        Logger.debug(TAG, "sendBroadcastConnectRequest");
        final Intent intent = new Intent("com.draratro.songpal.explugin.ExternalPluginConnect.ACTION_CONNECT_REQUEST");
        // Unlike the status requests, this one carries only plugin type 2 and no package name.
        intent.putExtra("com.draratro.songpal.explugin.ExternalPluginConnect.EXTRA_NAME_CONNECT_PLUGIN_TYPE", 2);
        context.sendBroadcast(intent);
    }

    //------------------------------------------------
    // DEVICE_CONNECTION_STATUS_NOTIFY
    //------------------------------------------------
    final void onConnectionStateNotify(int state) {
        Logger.debug(TAG, "onReceiveConnectionStateNotify state:" + state);
        // Other states, including -1 for a missing extra, are ignored.
        if (state == 2) {
            listener.onDisconnect();
        }
    }

    private void sendRegisterRequest() {
        Logger.debug(TAG, "sendBroadcastRegisterDeviceConnectionStatus");
        final Intent intent = new Intent("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_REGIST_DEVICE_CONNECTION_STATUS");
        intent.putExtra("com.draratro.songpal.explugin.DeviceConnectionStatus.EXTRA_NAME_DEVICE_CONNECTION_STATUS_PACKAGENAME", context.getPackageName());
        context.sendBroadcast(intent);

        // Set as soon as the broadcast is sent, without waiting for an answer; unregister relies
        // on it to decide whether an unregister broadcast is owed.
        registered = true;
    }

    private void sendUnregisterRequest() {
        Logger.debug(TAG, "sendBroadcastUnregisterDeviceConnectionStatus");
        final Intent intent = new Intent("com.draratro.songpal.explugin.DeviceConnectionStatus.ACTION_UNREGIST_DEVICE_CONNECTION_STATUS");
        intent.putExtra("com.draratro.songpal.explugin.DeviceConnectionStatus.EXTRA_NAME_DEVICE_CONNECTION_STATUS_PACKAGENAME", context.getPackageName());
        context.sendBroadcast(intent);

        registered = false;
    }

    /**
     * Call only once; Context.unregisterReceiver throws IllegalArgumentException for a receiver
     * that is no longer registered.
     */
    public void unregister() {
        this.context.unregisterReceiver(receiver);
        this.listener = null;

        if (registered) {
            sendUnregisterRequest();
        }
    }
}
