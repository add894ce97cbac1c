/*
 * Listens for Bluetooth A2DP connection-state broadcasts and starts SppService each time a device
 * reaches the connected state. Other states, and broadcasts lacking an action or extras, are
 * ignored.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 *  A2DP connection state receiver.
 */

public class A2dpConnectionStateReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = A2dpConnectionStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }

        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            final Bundle bundleExtra = intent.getExtras();

            if (bundleExtra == null) {
                return;
            }

            // The default of -1 applies when EXTRA_STATE is missing. It never matches
            // STATE_CONNECTED, so connecting, disconnecting and disconnected events fall through.
            if (BluetoothA2dp.STATE_CONNECTED == bundleExtra.getInt(BluetoothProfile.EXTRA_STATE, -1)) {
                Logger.debug(LOG_TAG, "onReceive BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED STATE_CONNECTED");
                Intent startIntent = new Intent(context, SppService.class);
                // Runs on every connect event. If the service is already running, Android delivers
                // the new intent to its onStartCommand rather than creating a second instance.
                context.startService(startIntent);
            }
        }
    }
}
