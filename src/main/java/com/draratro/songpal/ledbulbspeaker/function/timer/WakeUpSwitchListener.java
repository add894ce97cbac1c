/*
 * Applies a wake-up row's switch change to its WakeupSetting, stamps the update time, hands the
 * setting to the adapter's listener and redraws the list.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.widget.CompoundButton;
import android.widget.Switch;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

import java.util.Calendar;

class WakeUpSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TimerListAdapter adapter;
    final WakeupSetting wakeUpSetting;
    final Switch switchView;

    WakeUpSwitchListener(TimerListAdapter adapter, WakeupSetting wakeUpSetting, Switch switchView) {
        this.adapter = adapter;
        this.wakeUpSetting = wakeUpSetting;
        this.switchView = switchView;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchObj, boolean isChecked) {
        if (adapter.listener != null) {
            // Rows are recycled, and setChecked runs before the new listener is attached, so an
            // old listener may fire. Its setting id must match the switch tag and the value must
            // really change. Example: a row rebound from setting 3 to 7 fires the listener for 3,
            // the tag reads 7, and nothing is saved.
            if ((wakeUpSetting.alarmSwitch != isChecked) && (wakeUpSetting.id == (long) switchView.getTag())) {
                wakeUpSetting.alarmSwitch = isChecked;
                // update updating time
                Calendar calendar = Calendar.getInstance();
                wakeUpSetting.dbUpdateTime = calendar.getTimeInMillis();
                adapter.listener.onWakeUpSettingChanged(wakeUpSetting);
                // The redraw makes the row's selected state follow the new alarmSwitch.
                adapter.notifyDataSetChanged();
            }
        }
    }

}
