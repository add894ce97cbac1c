/*
 * Saves the weekday choice by posting the adapter's day list as a WAKEUPTIMER_WEEKDAY event
 * through the application, then pops the picker off the back stack.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;

import java.util.ArrayList;
import java.util.List;

class DaySaveClickListener implements View.OnClickListener {
    final DayOfWeekFragment fragment;
    final ListView listView;

    DaySaveClickListener(DayOfWeekFragment fragment, ListView listView) {
        this.fragment = fragment;
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // write back to wake up setting fragment
        WeekdayAdapter adapter = (WeekdayAdapter) listView.getAdapter();
        // With no adapter set, the tap does nothing and the picker stays open.
        if (adapter != null) {
            List<Integer> adapterItems = adapter.getItems();
            // store the selected days
            Bundle bundle = new Bundle();
            // The output key differs from the ARGS_DAY_OF_WEEK_ID input key, so the receiver must
            // read SAVE_KEY_DAY_OF_THE_WEEK_LIST. The cast needs an ArrayList at runtime.
            bundle.putIntegerArrayList("SAVE_KEY_DAY_OF_THE_WEEK_LIST", (ArrayList<Integer>) adapterItems);
            fragment.getQuincyApplication().sendEvent(WakeUpTimerType.WAKEUPTIMER_WEEKDAY, bundle);
            fragment.popBackStack();
        }
    }

}
