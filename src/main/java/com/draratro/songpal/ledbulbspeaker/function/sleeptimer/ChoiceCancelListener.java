/*
 * Cancel handler for the choice dialog. It only logs; the AlertDialog closes itself after the
 * click, and no time is reported.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class ChoiceCancelListener implements DialogInterface.OnClickListener{

    final ChoiceDialog owner;

    ChoiceCancelListener(ChoiceDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Logger.debug(ChoiceDialog.TAG, "onClick_NegativeButton");
    }
}
