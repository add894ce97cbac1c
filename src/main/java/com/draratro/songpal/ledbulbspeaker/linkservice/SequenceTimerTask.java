/*
 * Timer task that, when it fires, posts code 9 carrying its sequence number; InternalHandler maps
 * that code to retrySend.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Message;

import java.util.TimerTask;

class SequenceTimerTask extends TimerTask {
    final SppService service;
    private int sequence;

    SequenceTimerTask(SppService service) {
        this.service = service;
    }

    /**
     * Must be set before the task runs; FrameSequenceTimer does this right before scheduling.
     */
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public void run() {
        Message msg = this.service.sendHandler.obtainMessage(9);
        msg.arg1 = this.sequence;
        msg.sendToTarget();
    }
}
