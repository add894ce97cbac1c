/*
 * Handles acknowledgement replies; it does nothing except log a warning when arg1 is anything
 * other than 1, the success value.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Handler;
import android.os.Message;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class AckHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (1 != msg.arg1) {
            Logger.warn(SppService.TAG, "AckHandler receive FAILURE");
        }
    }
}
