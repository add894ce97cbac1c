/*
 * Click handler for the lock-screen close button: finishes the music-stop activity without sending
 * any stop request.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.view.View;

class MusicStopCloseListener implements View.OnClickListener {

    final MusicStopActivity activity;

    MusicStopCloseListener(MusicStopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
		activity.finish();
    }
}
