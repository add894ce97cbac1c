package com.draratro.songpal.linkservice.player;

import android.media.MediaPlayer;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final PlaylistPlayer owner;

    ErrorListener(PlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.warn(PlaylistPlayer.TAG, "MediaPlayer.onError");
        if (owner.listener != null) {
            // The listener hears about the error before the next item is started.
            owner.listener.onPlaybackError(what, extra);
        }

        // A failed item is skipped instead of ending the playlist. Returning true marks the error
        // handled, so MediaPlayer does not also report completion, which would skip another item.
        owner.playNext();
        return true;
    }
}
