/*
 * Sends the chosen minutes to the choice dialog's listener when OK is pressed.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;

class ChoiceOkListener implements DialogInterface.OnClickListener{
    final ChoiceDialog owner;
    ChoiceOkListener(ChoiceDialog owner){
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //okが押されたときは、選択された設定時間をリスナーに送る
        int sleepTime = owner.sleepTime;
        // A checked fixed row wins. If only the manual row (-2) is checked, owner.sleepTime, the
        // last manual or opening value, is sent.
        for(int i = 0; i < owner.adapter.getCount(); i++){
            if(owner.adapter.getChoiceValue(i).checked &&
               owner.adapter.getChoiceValue(i).value != -2) {
                sleepTime = owner.adapter.getChoiceValue(i).value;
            }
        }
        owner.listener.onChoiceSelected(sleepTime);
    }
}
