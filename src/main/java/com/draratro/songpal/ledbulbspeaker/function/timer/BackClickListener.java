/*
 * Pops DayOfWeekFragment off the back stack when its back button is tapped, without sending the
 * selected days.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final DayOfWeekFragment fragment;

    BackClickListener(DayOfWeekFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.popBackStack();
    }

}
