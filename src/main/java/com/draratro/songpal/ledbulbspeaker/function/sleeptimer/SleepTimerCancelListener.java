/*
 * Cancel handler for the manual timer dialog. It only logs; the AlertDialog closes itself, and no
 * time is saved or reported.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class SleepTimerCancelListener implements DialogInterface.OnClickListener{
    final SleepTimerDialog owner;
    SleepTimerCancelListener(SleepTimerDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.debug(SleepTimerDialog.TAG, "onClick_NegativeButton");
    }
}
