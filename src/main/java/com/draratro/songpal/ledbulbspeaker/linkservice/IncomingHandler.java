/*
 * Routes request messages from other components to SppService by what range. Codes 1000–1999 go to
 * the get handler, 2000–2999 to the set handler, and 5000–5999 to the service message handler with
 * an optional listener id. Codes outside these ranges are dropped without a reply.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;

import java.lang.ref.WeakReference;

class IncomingHandler extends Handler {
    /**
     * A weak reference, so a queued handler does not keep the service alive.
     */
    private WeakReference serviceRef;

    IncomingHandler(SppService service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug(SppService.TAG, "IncomingHandler_handleMessage msg.what:" + msg.what);
        SppService service = (SppService) this.serviceRef.get();

        // A request is served only when arg1 is 1 and the service still exists. Otherwise the
        // sender gets back the same what with both args set to 0.
        if (service == null || 1 != msg.arg1) {

            Logger.debug(SppService.TAG, "InternalAppHandler_handleMessage FAILURE");

            Message imMsg = Message.obtain(null, msg.what, 0, 0);
            try {
                msg.replyTo.send(imMsg);
            } catch (RemoteException e) {
                Logger.warn(SppService.TAG, e.getMessage());
            }
        } else if (1000 <= msg.what && 2000 > msg.what) {
            service.handleBtSendGetMessage(msg.what, msg.replyTo);
        } else if (2000 <= msg.what && 3000 > msg.what) {
            service.handleBtSendSetMessage(msg.what, msg.getData(), msg.replyTo);
        } else if (5000 <= msg.what && 5999 >= msg.what) {
            // -1 stands for no listener id when the bundle lacks that key.
            int listenerId = -1;
            if (msg.getData().containsKey(ProtocolField.LISTENER_ID.getName())) {
                listenerId = msg.getData().getInt(ProtocolField.LISTENER_ID.getName());
                Logger.debug(SppService.TAG, "InternalAppHandler_handleMessage listenerId:" + listenerId);
            }

            service.handleServiceMessage(msg.what, msg.replyTo, listenerId);
        }
    }
}
