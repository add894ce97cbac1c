package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * 値の状態が変化した場合に値を通知するリスナー
 */
public interface OnSwitchChangeListener {
    /**
     * 状態が変化したときに呼ばれます
     */
    void onSwitchChanged();
}
