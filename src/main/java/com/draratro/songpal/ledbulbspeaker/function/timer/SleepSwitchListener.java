/*
 * Applies a sleep-timer switch change. It writes enabled into the TimerState shared with
 * TimerFragment and sends the new state over the link through the adapter's listener.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.widget.CompoundButton;

class SleepSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final TimerListAdapter adapter;
    final TimerState setting;

    SleepSwitchListener(TimerListAdapter adapter, TimerState setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
        // With no listener, the change is ignored and the state is left untouched.
        if (adapter.listener != null) {
            setting.enabled = isChecked;
            adapter.listener.onSleepSettingChanged(setting);
        }
    }
}
