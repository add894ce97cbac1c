/*
 * Makes an outgoing connection on a given socket and reports progress to a handler: what 3 at the
 * start, 4 when the attempt ends, and 7 after a failure that cancel did not cause. On success it
 * hands the socket to the service's startConnection first and then to handleAcceptedSocket.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.draratro.songpal.frame.util.FrameLogger;

import java.io.IOException;

class ClientConnectThread extends Thread {
    boolean closing;
    SppService service;
    private BluetoothSocket socket;
    private Handler handler;

    public ClientConnectThread(SppService service, Handler handler, BluetoothSocket socket) {
        super();
        this.service = service;
        this.handler = handler;
        this.socket = socket;
    }

    /**
     * Setting closing before the close lets run tell a cancel apart from a real connect failure.
     */
    public void cancel() {
        FrameLogger.debug("ClientConnectThread close()");
        try {
            closing = true;
            this.socket.close();
            FrameLogger.debug("ClientConnectThread SocketClose");
        } catch (IOException e) {
        }
    }

    @Override
    public void run() {
        this.handler.obtainMessage(3).sendToTarget();

        // Discovery is cancelled first because an ongoing scan slows a connection.
        this.service.bluetoothAdapter.cancelDiscovery();

        try {
            socket.connect();
        } catch (IOException connectException) {

            this.handler.obtainMessage(4).sendToTarget();

            // A cancelled attempt ends quietly. Only a real failure closes the socket and posts
            // what 7, which InternalHandler turns into updateBluetoothState.
            if (!closing) {
                try {
                    socket.close();
                    FrameLogger.debug("ClientConnectThread SocketClose");
                } catch (IOException closeException) {
                }

                this.handler.obtainMessage(7).sendToTarget();
            }
            return;
        }

        this.service.startConnection(this.handler, this.socket);

        this.handler.obtainMessage(4).sendToTarget();

        service.handleAcceptedSocket(socket);
        FrameLogger.debug("ClientConnectThread exit");
    }
}
