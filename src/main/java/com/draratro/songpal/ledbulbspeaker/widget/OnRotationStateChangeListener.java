package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * 回転状態が変化した場合に値を通知するリスナー
 */
public interface OnRotationStateChangeListener {
    /**
     * 回転が開始されたときに呼ばれます
     */
    void onRotationStarted();

    /**
     * 回転が終了したときに呼ばれます
     */
    void onRotationEnded();
}
