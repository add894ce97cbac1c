/*
 * One row of the timer list. sleepSetting is set only for SLEEP_TIMER and wakeUpSetting only for
 * WAKE_UP_TIMER; header and footer rows carry neither.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

public class TimerItem {
    final TimerItemType type;
    public final TimerState sleepSetting;
    public final WakeupSetting wakeUpSetting;

    TimerItem(TimerItemType type, TimerState sleepSetting, WakeupSetting wakeUpSetting) {
        this.type = type;
        this.sleepSetting = sleepSetting;
        this.wakeUpSetting = wakeUpSetting;
    }
}
