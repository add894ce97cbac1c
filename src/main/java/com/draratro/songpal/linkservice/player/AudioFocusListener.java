/*
 * Reacts to audio focus changes for a PlaylistPlayer. On a permanent or non-duckable transient
 * loss it stops the whole playlist through the owner and gives focus back. Ducking and regaining
 * focus change nothing.
 */
package com.draratro.songpal.linkservice.player;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    final PlaylistPlayer owner;

    final AudioManager audioManager;

    AudioFocusListener(PlaylistPlayer owner, AudioManager audioManager) {
        this.owner = owner;
        this.audioManager = audioManager;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // A transient loss is handled like a permanent one, and the GAIN case does nothing, so
            // playback does not resume when focus returns.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                owner.onPlaybackStopped();
                audioManager.abandonAudioFocus(this);
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_GAIN:
            default:
                break;
        }
    }
}
