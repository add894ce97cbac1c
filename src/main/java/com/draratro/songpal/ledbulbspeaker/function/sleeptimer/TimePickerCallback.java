package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

/**
 * 時刻設定時のダイアログからのコールバックインターフェース<br>
 * ユーザ指定の時刻（時：分）をコールバックする。<br>
 */
public interface TimePickerCallback {

    /**
     * 時刻を設定したときに通知される。<br>
     * 設定した時刻を指定して、ユーザの設定を伝達する。
     *
     * @param hour   時（hour)
     * @param minute 分（minute)
     */
    void onTimeSet(int hour, int minute);
}
