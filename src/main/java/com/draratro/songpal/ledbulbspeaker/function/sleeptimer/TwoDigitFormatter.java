/*
 * Zero-pads picker numbers to two digits, so 5 becomes "05" and 12 stays "12".
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.widget.NumberPicker;

class TwoDigitFormatter implements NumberPicker.Formatter {

    final TimePickerDialog owner;
    TwoDigitFormatter(TimePickerDialog owner){
        this.owner = owner;
    }

    @Override
    public String format(int value) {
        return String.format("%02d", value);
    }
}
