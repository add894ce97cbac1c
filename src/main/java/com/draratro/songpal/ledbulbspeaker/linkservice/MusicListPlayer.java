package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.content.Context;
import android.net.Uri;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.linkservice.player.PlaylistPlayer;

import java.util.List;

/**
 * The MusicListPlayer class is the extended PlaylistPlayer by overriding the toUri() method. <br>
 * This is for playing music data in the URI which is registered in the music list item.
 */
class MusicListPlayer extends PlaylistPlayer {

    final SppService service;

    /**
     * Every element of tracks must be a WakeupPlaylistMember, because toUri casts each one.
     */
    MusicListPlayer(final SppService service, final Context context, final List tracks) {
        super(context, tracks);
        this.service = service;
    }

    @Override
    protected Uri toUri(Object object) {
        WakeupPlaylistMember track = (WakeupPlaylistMember) object;

        Logger.debug(SppService.TAG, "playMusicList AudioListPlayer getUri");
        // audioFile is parsed as stored, with no check. A bad string gives a URI that playback
        // later fails on.
        return Uri.parse(track.audioFile);
    }
}
