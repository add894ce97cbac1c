/*
 * Callback through which the choice dialog reports the chosen minutes.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 選択項目の設定時間を受け取るリスナー
 */
public interface ChoiceCallback {
    void onChoiceSelected(int choiceTime);
}
