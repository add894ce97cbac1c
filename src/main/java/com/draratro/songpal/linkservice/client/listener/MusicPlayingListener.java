/*
 * Callback reporting whether music is playing, as a single boolean value.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface MusicPlayingListener {
    void onMusicPlaying(boolean isPlaying);
}
