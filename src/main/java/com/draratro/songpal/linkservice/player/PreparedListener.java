/*
 * Tells the owner's listener which playlist item just became ready. It looks the item up by the
 * owner's current index, so index must already point at the new item.
 */
package com.draratro.songpal.linkservice.player;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final PlaylistPlayer owner;

    PreparedListener(PlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (owner.listener == null) {
            return;
        }
        owner.listener.onTrackPrepared(owner.playlist.get(owner.index));
    }
}
