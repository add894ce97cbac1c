package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

/**
 * Class to be called when REMOVE button is clicked on a row of the Wakeup Timer list.
 */
class WakeupRemoveClickListener implements View.OnClickListener {

    final WakeupTimerAdapter adapter;
    final int position;

    WakeupRemoveClickListener(WakeupTimerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Removes only from rows. items is kept, so getUnselectedItems can report the removed
        // setting. The position is the one captured at the last bind.
        adapter.rows.remove(adapter.getRow(position));
        // Rebinds the visible rows so that each remove listener gets the row's new position.
        adapter.notifyDataSetChanged();
    }
}
