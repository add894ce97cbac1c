/*
 * Daemon Timer that stamps each scheduled task with a running sequence number and returns that
 * number to the caller.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import java.util.Timer;

class FrameSequenceTimer extends Timer {
    final SppService service;
    private int sequence = 0;
    private final int maxSequence;

    public FrameSequenceTimer(SppService service) {
        super(true);
        this.service = service;
        this.maxSequence = 30000;
    }

    public int scheduleWithSequence(SequenceTimerTask task, long delay) {
        try {
            task.setSequence(this.sequence);

            this.schedule(task, delay);

            int current = this.sequence;

            this.sequence++;

            // Numbers run from 0 to 30000 inclusive: after 30000 is handed out, the next one is 0.
            if (this.sequence > maxSequence) {
                this.sequence = 0;
            }

            return current;
        } catch (IllegalStateException e) {
            return -1;
        }
    }
}
