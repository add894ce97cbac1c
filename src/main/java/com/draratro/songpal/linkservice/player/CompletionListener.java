/*
 * Moves a PlaylistPlayer to its next item each time the current MediaPlayer finishes playing;
 * playNext itself ends the playlist after the last item.
 */
package com.draratro.songpal.linkservice.player;

import android.media.MediaPlayer;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final PlaylistPlayer owner;

    CompletionListener(PlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.warn(PlaylistPlayer.TAG, "MediaPlayer.onCompletion");
        owner.playNext();
    }
}
