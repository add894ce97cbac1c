/*
 * Callback that receives the minutes picked in the manual timer dialog.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * スリープタイマーの設定の受け取るリスナーインターフェース
 */
public interface SleepTimeListener {
    void onSleepTimeSet(int sleepTime);
}
