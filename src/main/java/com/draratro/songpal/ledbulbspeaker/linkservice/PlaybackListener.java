package com.draratro.songpal.ledbulbspeaker.linkservice;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.linkservice.player.PlaylistListener;

/**
 * Listener for playlist playback callbacks.
 */
class PlaybackListener implements PlaylistListener {

    final SppService service;

    private boolean firstPrepare;

    PlaybackListener(final SppService sppService) {
        this.service = sppService;

        // Set the boolean to judge whether the onPrepared is the first call or not.
        firstPrepare = true;
    }

    @Override
    public void onTrackPrepared(Object object) {
        // Call showMusicStopActivity only at the first prepare.
        if (firstPrepare) {
            Logger.debug(SppService.TAG, "playMusicList onPrepared");
            service.showMusicStopActivity();
            firstPrepare = false;
        }
    }

    @Override
    public void onPlaylistFinished() {
        Logger.debug(SppService.TAG, "playMusicList onPlaylistFinish");
        // Finishing and failing both end in the same stop path.
        service.onStopPlayingMusicList();
    }

    @Override
    public void onPlaybackError(int what, int extra) {
        Logger.debug(SppService.TAG, "playMusicList onPlaybackError what:" + what + " extra:" + extra);
        // No retry: one playback error ends the whole playlist.
        service.onStopPlayingMusicList();
    }
}
