package com.draratro.songpal.linkservice.player;

/**
 * PlaylistPlayerのライフサイクルイベント通知。
 */
public interface PlaylistListener {
    /**
     * トラックが再生準備ができた時に呼ばれます。
     * @param track 準備ができたトラック。
     */
    void onTrackPrepared(Object track);

    /**
     * プレイリストの再生終了時に呼ばれます。
     */
    void onPlaylistFinished();

    /**
     * MediaPlayerでエラーが発生した時に呼ばれます。
     */
    void onPlaybackError(int what, int extra);
}
