/*
 * Callback invoked on the parent when the reset confirmation is accepted.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 確認ダイアログでOKが押されたことを受け取るリスナー
 */
public interface ResetCallback{
    void onConfirmed();
}
