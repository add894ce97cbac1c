/*
 * Forwards sleep-timer reports from the link service to TimerFragment, reordering the arguments to
 * time first, status second. It is registered in onResume and cleared in onPause.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.linkservice.client.listener.SleepTimerListener;

class SleepTimerLinkListener implements SleepTimerListener {
    final TimerFragment fragment;

    SleepTimerLinkListener(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSleepTimer(boolean sleepTimerStatus, int sleepTime) {
        fragment.applySleepTimerState(sleepTime, sleepTimerStatus);
    }
}
