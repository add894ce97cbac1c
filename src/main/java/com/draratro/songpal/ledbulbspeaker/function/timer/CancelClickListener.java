/*
 * Closes the wake-up setting screen on cancel by popping it off the back stack, without saving
 * anything.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final WakeupTimerFragment owner;

    CancelClickListener(WakeupTimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.popBackStack();
    }

}
