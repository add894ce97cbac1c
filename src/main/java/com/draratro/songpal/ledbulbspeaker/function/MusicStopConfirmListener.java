/*
 * Click handler for the confirm button: asks the link service to stop playing the music list, then
 * finishes the music-stop activity.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import android.view.View;

class MusicStopConfirmListener implements View.OnClickListener {

    final MusicStopActivity activity;

    MusicStopConfirmListener(MusicStopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.linkService.requestStopPlayMusicList();
		activity.finish();
    }
}
