/*
 * Waits for one incoming connection on a server socket and hands it on. run posts what 0 and
 * blocks in accept. On success it marks itself accepted, passes the socket to handleAcceptedSocket
 * and then startConnection, and posts what 1. A failed accept posts 2 and ends the thread. cancel
 * closes the server socket, which also makes a blocked accept fail.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import com.draratro.songpal.frame.util.FrameLogger;

import java.io.IOException;

class ServerAcceptThread extends Thread {
    final SppService service;
    private final Handler handler;
    private final BluetoothServerSocket serverSocket;
    /**
     * Written by the accept thread and read from others through isAccepted, so both sides lock on
     * this object.
     */
    private boolean accepted = false;

    public ServerAcceptThread(SppService service, Handler handler, BluetoothServerSocket serverSocket) {
        super();
        this.service = service;
        this.handler = handler;
        this.serverSocket = serverSocket;
        if (serverSocket == service.serverSocket) {
            FrameLogger.error("V3 : thread start");
        }
    }

    public boolean isAccepted() {
        synchronized (this) {
            return accepted;
        }
    }

    public void cancel() {
        try {
            FrameLogger.debug("ServerAccept cancel");
            this.serverSocket.close();

            // The service field is cleared only while it still points at this thread's socket, so
            // cancelling an older thread leaves a newer socket in place.
            if (this.serverSocket == service.serverSocket) {
                service.serverSocket = null;
            }
            FrameLogger.debug("ServerAccept cancel end");
        } catch (IOException e) {
            FrameLogger.debug("ServerAccept cancel error");
        }
    }

    @Override
    public void run() {
        this.handler.obtainMessage(0, 0, 0).sendToTarget();

        BluetoothSocket socket;
        try {
            FrameLogger.debug("ServerSocket accept");
            socket = this.serverSocket.accept();
            FrameLogger.debug("device address " + socket.getRemoteDevice().getAddress());
        } catch (IOException e) {
            FrameLogger.debug("ServerSocket accept error");

            this.handler.obtainMessage(2, 0, 0).sendToTarget();

            FrameLogger.debug("ExitServerConnectThread");
            return;
        }

        synchronized (this) {
            this.accepted = true;
        }

        if (this.serverSocket == service.serverSocket) {
            FrameLogger.error("V3 : connect end");
        }

        service.handleAcceptedSocket(socket);

        this.service.startConnection(this.handler, socket);

        this.handler.obtainMessage(1, 0, 0).sendToTarget();
    }
}
