/*
 * Turns switch changes from TimerListAdapter into effects. A wake-up setting goes to the database
 * through UpdateWakeUpTask, off the main thread, while the sleep timer goes straight to the link
 * service.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

class TimerItemListenerImpl implements TimerItemListener {
    final TimerFragment fragment;

    TimerItemListenerImpl(TimerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWakeUpSettingChanged(WakeupSetting wakeUpSetting) {
        final UpdateWakeUpTask task = new UpdateWakeUpTask(fragment, wakeUpSetting);
        task.execute();
    }

    @Override
    public void onSleepSettingChanged(TimerState setting) {
        fragment.linkService.setSleepTimer(setting.enabled, setting.sleepTime);
    }


}
