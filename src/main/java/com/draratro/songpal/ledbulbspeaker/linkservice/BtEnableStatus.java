/*
 * Two values recording whether Bluetooth is on or off, set by BluetoothStateReceiver.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

enum BtEnableStatus {
    SPP_BT_ENABLE_STS_ON, SPP_BT_ENABLE_STS_OFF
}
