/*
 * Turns numbered messages from the connection threads, the state receiver and the timer tasks into
 * SppService calls. Codes 0–4 only log accept and connect progress. Code 5 carries the connect
 * bundle and 6 the disconnect bundle. Code 8 carries received bytes with their length, 9 a retry
 * sequence, 10 and 11 bytes to send with arg1, and 20 bytes for handleFrameBytes. Code 7 refreshes
 * the Bluetooth state after a failed client connect.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Handler;
import android.os.Message;

import com.draratro.songpal.frame.util.FrameLogger;

import java.lang.ref.WeakReference;

class InternalHandler extends Handler {
    /**
     * Held weakly so pending messages do not keep the service alive.
     */
    private WeakReference serviceRef;

    InternalHandler(SppService service) {
        this.serviceRef = new WeakReference(service);
    }

    @Override
    public void handleMessage(Message msg) {
        SppService service = (SppService) this.serviceRef.get();

        switch (msg.what) {
            case 0:
                FrameLogger.debug("ServerSocket Accept start");
                return;
            case 1:
                FrameLogger.debug("ServerSocket Accept end");
                return;
            case 2:
                FrameLogger.debug("ServerSocket Accept ErrorEnd");
                return;
            case 3:
                FrameLogger.debug("ClientSocket Connect Start");
                return;
            case 4:
                FrameLogger.debug("ClientSocket Connect end");
                return;
            case 7:
                FrameLogger.debug("ClientSocket Connect ErrorEnd");
                service.updateBluetoothState();
                return;
            case 5:
                service.onConnected(msg.getData());
                return;
            case 6:
                service.onDisconnectedDevice(msg.getData());
                return;
            case 8:
                service.onReceptionStream((byte[]) msg.obj, msg.arg1);
                return;
            case 9:
                service.retrySend(msg.arg1);
                return;
            case 10:
                service.sendFrame((byte[]) msg.obj, msg.arg1);
                return;
            case 11:
                service.sendCommandBytes((byte[]) msg.obj, msg.arg1);
                return;
            case 20:
                service.handleFrameBytes((byte[]) msg.obj);
                return;
            // Unknown codes fall through to the Handler default.
            default:
                super.handleMessage(msg);
                return;
        }
    }
}
