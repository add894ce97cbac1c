/*
 * Routes taps on rows of the wake-up setting list to the matching editor of WakeupTimerFragment,
 * chosen by the row's AlarmItemType. Only the time, weekday and sound-footer rows act.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;

class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final WakeupTimerFragment owner;
    final View view;

    AlarmItemClickListener(WakeupTimerFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter comes from the view given at construction, not from the parent argument.
        // That view must contain list_view holding an AlarmSettingAdapter.
        AlarmSettingAdapter settingAdapter =
                                    (AlarmSettingAdapter) ((ListView) this.view.findViewById(R.id.list_view)).getAdapter();
        AlarmItem item = settingAdapter.getAlarmItem(position);
        // The owner's setting is refreshed from the adapter before any editor opens, so the time
        // picker starts from the current hour and minute.
        owner.setting = settingAdapter.getSetting();
        if (item.type == AlarmItemType.ALARM_TIME) {
            owner.showTimePicker(owner.setting.wakeupTimeHour, owner.setting.wakeupTimeMinute);
        } else if (item.type == AlarmItemType.DAY_OF_THE_WEEK) {
            owner.showWeekdayDialog();
        } else if (item.type == AlarmItemType.ALARM_VOLUME) {
            // tapping the volume item has no effect
        } else if (item.type == AlarmItemType.ALARM_LIGHTING) {
            // tapping the lighting item has no effect
        } else if (item.type == AlarmItemType.SOUND_LIST_HEAD) {
            // tapping the sound list header has no effect
        } else if (item.type == AlarmItemType.SOUND_LIST) {
            // tapping a sound item has no effect
        } else if (item.type == AlarmItemType.SOUND_LIST_FOOTER) {
            // The footer row below the sound list is the one that opens the sound picker.
            owner.showSoundPicker();
        } else {
            // nop
        }
    }

}
