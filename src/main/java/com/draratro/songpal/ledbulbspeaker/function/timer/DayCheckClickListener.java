/*
 * Toggles one weekday row's checkbox and keeps the adapter's day list in step with it: unchecking
 * removes that day id and checking adds it once.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;
import android.widget.CheckBox;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class DayCheckClickListener implements View.OnClickListener {
    final int dayId;
    final WeekdayAdapter adapter;
    final CheckBox checkBox;

    DayCheckClickListener(WeekdayAdapter adapter, CheckBox checkBox, int dayId) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.dayId = dayId;
    }

    @Override
    public void onClick(View view) {
        Logger.debug(WeekdayAdapter.TAG, "onClick");
        // The checkbox is flipped by hand and then read back, so its new state picks the branch.
        checkBox.setChecked(!checkBox.isChecked());
        if (!checkBox.isChecked()) {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (adapter.items.get(i) == dayId) {
                    // Removes by index and stops at the first match; the add branch never inserts
                    // a duplicate.
                    adapter.items.remove(i);
                    break;
                }
            }
        } else {
            if (!adapter.items.contains(dayId)) {
                adapter.items.add(dayId);
            }
        }
    }

}
