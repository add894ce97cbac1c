/*
 * Receives the link service's answer about wake-up music and shows or hides TimerFragment's
 * add_wake_up_time view to match.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.linkservice.client.listener.MusicPlayingListener;

class SettingsVisibilityListener implements MusicPlayingListener {
    final TimerFragment fragment;

    SettingsVisibilityListener(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMusicPlaying(boolean hasWakeupMusic) {
        int visibility;
        if (hasWakeupMusic) {
            // show the add button
            visibility = View.VISIBLE;
        } else {
            // hide the add button
            visibility = View.GONE;
        }
        // Needs the fragment's view to exist, which holds while the listener is registered between
        // onResume and onPause. GONE frees the control's space in the layout.
        fragment.getView().findViewById(R.id.add_wake_up_time).setVisibility(visibility);
    }
}
