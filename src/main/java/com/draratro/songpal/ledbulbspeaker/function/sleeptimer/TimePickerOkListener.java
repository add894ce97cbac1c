/*
 * OK handler for the time picker. It passes the hour and minute picker values unchanged to the
 * parent fragment's onTimeSet; for example, pickers at 7 and 5 send hour 7, minute 5.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;
import android.widget.NumberPicker;

class TimePickerOkListener implements DialogInterface.OnClickListener {
    final TimePickerDialog owner;
    final NumberPicker hourPicker, minutePicker;
    TimePickerOkListener(TimePickerDialog owner, NumberPicker hourPicker, NumberPicker minutePicker){
        this.owner = owner;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }

    /**
     * The object getParentFragment() returns must implement TimePickerCallback; both values are read at click
     * time.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((TimePickerCallback)owner.getParentFragment()).onTimeSet(hourPicker.getValue(), minutePicker.getValue());
    }
}
