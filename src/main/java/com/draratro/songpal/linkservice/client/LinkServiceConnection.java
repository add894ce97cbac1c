/*
 * On connect, wraps the binder in a Messenger stored on the owning LedBulbClient, then requests a
 * listener id and startup value and notifies the ready listener.
 */
package com.draratro.songpal.linkservice.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class LinkServiceConnection implements ServiceConnection {
    final LedBulbClient owner;

    LinkServiceConnection(LedBulbClient owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Logger.debug(LedBulbClient.TAG, "onServiceConnected");
        // Must be set before the two requests below, since sendMessage drops everything while it
        // is null.
        this.owner.serviceMessenger = new Messenger(service);
        this.owner.requestListenerId();
        this.owner.requestStartupValue();
        if (this.owner.startupListener != null) {
            this.owner.startupListener.onReady();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName arg) {
        // Afterwards every LedBulbClient send is dropped until a reconnect.
        this.owner.serviceMessenger = null;
    }
}
