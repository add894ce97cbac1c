/*
 * Handles taps on TimerFragment's add-wake-up control by sending two link requests in this order.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

class AddWakeUpClickListener implements View.OnClickListener {
    final TimerFragment fragment;

    AddWakeUpClickListener(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.linkService.requestStopPlayMusicList();
        // The answer reaches SettingsVisibilityListener, which TimerFragment registers in
        // onResume.
        fragment.linkService.requestIsPlayingMusicList();
    }
}
