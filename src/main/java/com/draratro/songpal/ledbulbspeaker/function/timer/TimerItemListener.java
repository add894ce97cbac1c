/*
 * Callbacks from timer list switches, one for a wake-up setting and one for the sleep timer.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

public interface TimerItemListener {
    void onWakeUpSettingChanged(WakeupSetting wakeUpSetting);
    void onSleepSettingChanged(TimerState sleepSetting);
}
