/*
 * On OK, converts the picker index back to minutes, saves them as the manual sleep time, then
 * passes them to the parent listener. For example, index 5 becomes 25.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;

class SleepTimerOkListener implements DialogInterface.OnClickListener {

    final SleepTimerDialog owner;
    final NumberPicker picker;
    SleepTimerOkListener(SleepTimerDialog owner, NumberPicker picker){
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int sleepTime = owner.indexToValue(picker.getValue());
        PreferenceUtils.setManualSleepTime(owner.getContext(), sleepTime);
        owner.listener.onSleepTimeSet(sleepTime);
    }
}
