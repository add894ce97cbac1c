/*
 * Turns a media button press into the playlist stop broadcast. It takes the KeyEvent out of the
 * intent extras and, when pause or play/pause is released, sends INTENT_ACTION_MUSIC_STOP.
 * PlaylistPlayer's registered MusicStopReceiver turns that broadcast into a full stop. Intents
 * with no key event are ignored.
 */
package com.draratro.songpal.linkservice.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * メディアボタンを押下された時の処理。
 */
public class AudioListPlayer$MediaButtonEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        Object key = extras.get(Intent.EXTRA_KEY_EVENT);
        if (!(key instanceof KeyEvent)) {
            return;
        }

        KeyEvent ke = (KeyEvent) key;
        int keyCode = ke.getKeyCode();
        boolean isStopKey = keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;

        Logger.debug(PlaylistPlayer.TAG, "onReceive:keyCode=" + keyCode);

        // Only ACTION_UP is acted on, so one press, which delivers a down and an up event, sends a
        // single stop. Play/pause stops too, even while paused.
        if (isStopKey && ke.getAction() == KeyEvent.ACTION_UP) {
            // 一時停止/再生ボタンが押された場合は、プレイリスト停止アクション発行。
            Intent stopIntent = new Intent();
            stopIntent.setAction(PlaylistPlayer.INTENT_ACTION_MUSIC_STOP);
            context.sendBroadcast(stopIntent);
        }
    }
}
