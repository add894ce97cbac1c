/*
 * Owns one connected Bluetooth socket: run reads from it until it fails and posts each chunk to a
 * handler, while write sends bytes from other callers. Startup resets the service's send state and
 * posts what 5 with the remote address. Any read failure or end of stream posts what 6 with the
 * address and ends the thread. cancel sets closing, clears the service's pending queue and closes
 * the streams and socket, which makes the blocked read fail and leads run to its disconnect
 * message.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.draratro.songpal.frame.util.FrameLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class ConnectedThread extends Thread {
    final SppService service;
    boolean closing;
    private final BluetoothSocket socket;
    private final InputStream inputStream;
    private final OutputStream outputStream;
    private final Handler handler;

    public ConnectedThread(SppService service, Handler handler, BluetoothSocket socket) {
        super();
        this.service = service;
        this.closing = false;
        // A stream that cannot be obtained stays null instead of failing construction.
        InputStream tmpIn = null;
        OutputStream tmpOut = null;

        this.socket = socket;
        this.handler = handler;
        try {
            tmpIn = socket.getInputStream();
        } catch (IOException e) {
        }

        try {
            tmpOut = socket.getOutputStream();
        } catch (IOException e) {
            FrameLogger.logError(e);
        }

        this.inputStream = tmpIn;
        this.outputStream = tmpOut;
    }

    public void cancel() {
        closing = true;
        this.service.pendingSendQueue.clear();
        this.service.noticeFailureResult();
        try {
            FrameLogger.debug("ConnectedThread close()");
            this.inputStream.close();
            this.outputStream.close();
            this.socket.close();
        } catch (IOException e) {
            FrameLogger.logError(e);
        }
        FrameLogger.debug("ConnectedThread Cancel req");
    }

    /**
     * Writes are dropped once closing is set, and a failed write is ignored, so callers never see
     * an error.
     */
    public void write(byte[] bytes) {
        if (!closing) {
            try {
                this.outputStream.write(bytes);
            } catch (IOException e) {
            }
        }
    }

    @Override
    public void run() {
        // Without an adapter the thread reports a disconnect at once and never reads.
        if (this.service.bluetoothAdapter == null) {
            Message msg = this.handler.obtainMessage(6);
            Bundle bundle = new Bundle();
            bundle.putString("MESSAGE_DISCONNECT", this.socket.getRemoteDevice().getAddress());
            msg.setData(bundle);
            this.handler.sendMessage(msg);
            return;
        }
        this.service.bluetoothAdapter.cancelDiscovery();
        byte[] buffer = new byte[1024];
        // Send state is reset before the connect message, so each link starts with sending enabled
        // and an empty pending queue.
        this.service.frameSendStatus = FrameSendStatus.FRAME_SEND_STS_ENABLE;
        this.service.noticeFailureResult();
        this.service.pendingSendQueue.clear();
        Message connectMsg = this.handler.obtainMessage(5);
        Bundle connectBundle = new Bundle();
        connectBundle.putString("MESSAGE_CONNECT", this.socket.getRemoteDevice().getAddress());
        connectMsg.setData(connectBundle);
        this.handler.sendMessage(connectMsg);

        while (true) {
            try {
                // read blocks until data arrives or the socket closes. A return of -1 means end of
                // stream and takes the same disconnect path as an error.
                int bytes = this.inputStream.read(buffer);
                if (bytes < 0) {
                    throw new IOException("end of stream");
                }
                // The 1024-byte buffer is reused by the next read, so each chunk is copied into an
                // array of its exact size before it is posted as what 8 with the length in arg1.
                byte[] payload = new byte[bytes];

                for (int i = 0; i < bytes; i++) {
                    payload[i] = buffer[i];
                }
                this.handler.obtainMessage(8, bytes, -1, payload).sendToTarget();
            } catch (IOException e) {
                // When cancel caused the failure it has already closed the socket, so the close is
                // skipped.
                if (!closing) {
                    try {
                        this.socket.close();
                    } catch (IOException e2) {
                        FrameLogger.logError(e);
                    }
                }
                Message disconnectMsg = this.handler.obtainMessage(6);
                Bundle disconnectBundle = new Bundle();
                disconnectBundle.putString("MESSAGE_DISCONNECT", this.socket.getRemoteDevice().getAddress());
                disconnectMsg.setData(disconnectBundle);
                this.handler.sendMessage(disconnectMsg);
                FrameLogger.debug("ReadThread exit");
                return;
            }
        }
    }
}
