/*
 * Receives adapter state broadcasts and two custom actions and turns them into calls on
 * SppService. Bluetooth turning on records the on status and restarts the server accept, while
 * turning off records off and stops connections. One custom action flips the payload dump flag.
 * The other takes a hex string, converts it to bytes and posts them to the service's send handler,
 * either as received data or as a frame.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.draratro.songpal.frame.util.HexUtil;
import com.draratro.songpal.frame.util.FrameLogger;

import java.io.ByteArrayOutputStream;

class BluetoothStateReceiver extends BroadcastReceiver {
    final SppService service;

    BluetoothStateReceiver(SppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            // A missing state extra defaults to STATE_OFF, so it is treated as a shutdown.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
            if (state == BluetoothAdapter.STATE_ON) {
                service.bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_ON;
                FrameLogger.error("BT_ON!!!!");
                service.restartServerAccept();
            } else if (state == BluetoothAdapter.STATE_OFF || state == BluetoothAdapter.STATE_TURNING_OFF) {
                FrameLogger.error("BT_OFF!!!!");
                service.bluetoothEnableStatus = BtEnableStatus.SPP_BT_ENABLE_STS_OFF;
                service.stopConnections();
            }
        } else if ("com.draratro.songpal.ev.payload.dump".equals(action)) {
            service.dumpPayload = !service.dumpPayload;
        } else if ("com.draratro.songpal.ev.action.payload".equals(action)) {
            String inputPayload = intent.getStringExtra("payload_data");
            if (!TextUtils.isEmpty(inputPayload)) {

                // Each byte needs two hex digits, so an odd length is rejected before any parsing.
                if (inputPayload.length() % 2 != 0) {
                    FrameLogger.error("Input command Error.");
                    return;
                }

                ByteArrayOutputStream psStream = new ByteArrayOutputStream();
                String hexPair;
                // The loop moves two characters per byte: the i++ inside the try plus the loop's
                // own increment. For "3E0102" it writes 0x3E, 0x01 and 0x02. One non-hex pair
                // aborts the whole command and nothing is posted.
                for (int i = 0; inputPayload.length() > i; i++) {
                    try {
                        hexPair = inputPayload.substring(i, i + 2);
                        i++;
                    } catch (StringIndexOutOfBoundsException e) {
                        hexPair = inputPayload.substring(i, inputPayload.length());
                    }
                    int pData;
                    try {
                        pData = Integer.parseInt(hexPair, 16) & 0xFF;
                    } catch (NumberFormatException e) {
                        FrameLogger.error("Input command Error.");
                        return;
                    }
                    psStream.write(pData);
                }

                FrameLogger.warnWithTag("PAYLOAD_DUMP", "TA->SP :" + HexUtil.toHex(psStream.toByteArray(), " "));

                // The first byte picks the route. "3E..." parses to 62 and is posted as what 8
                // with the byte count in arg1, the code ConnectedThread uses for socket data. Any
                // other lead byte goes as what 20 with only the bytes.
                int format_only_data = Integer.parseInt(inputPayload.substring(0, 2), 16);

                if (62 == format_only_data) {
                    Message msg = service.sendHandler.obtainMessage(8, psStream.toByteArray().length, -1, psStream.toByteArray());
                    msg.sendToTarget();
                } else {
                    Message msg = service.sendHandler.obtainMessage(20, psStream.toByteArray());
                    msg.sendToTarget();
                }
            }
        }
    }
}
