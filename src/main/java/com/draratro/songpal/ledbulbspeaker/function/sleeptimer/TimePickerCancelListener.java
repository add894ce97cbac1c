/*
 * Cancel handler for the time picker dialog. It only logs; the AlertDialog closes itself, and
 * onTimeSet is not called.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class TimePickerCancelListener implements DialogInterface.OnClickListener {

    final TimePickerDialog owner;

    TimePickerCancelListener(TimePickerDialog owner){
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.debug(TimePickerDialog.TAG, "onClick_NegativeButton");
    }
}
