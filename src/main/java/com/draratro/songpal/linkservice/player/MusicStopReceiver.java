/*
 * Stops the owning PlaylistPlayer and reports the playlist finished when the stop broadcast
 * arrives. It is registered only after audio focus is granted.
 */
package com.draratro.songpal.linkservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 再生中の音楽停止ボタン用のレシーバ。
 */
class MusicStopReceiver extends BroadcastReceiver {

    final PlaylistPlayer owner;

    MusicStopReceiver(PlaylistPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.onPlaybackStopped();
    }
}
