/*
 * Turns taps on the timer list into TimerFragment actions, chosen by the tapped row's
 * TimerItemType. The sleep row opens the duration dialog, a wake-up row opens its own setting, and
 * the add footer opens the setting screen with null.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

class TimerItemClickListener implements AdapterView.OnItemClickListener {
    final TimerFragment fragment;
    final View view;

    TimerItemClickListener(TimerFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.debug(TimerFragment.TAG, "onItemClick position:" + position);
        // The adapter is fetched from the stored root view by timer_list, which must hold a
        // TimerListAdapter.
        ListView listView = (ListView) this.view.findViewById(R.id.timer_list);
        TimerListAdapter adapter = (TimerListAdapter) listView.getAdapter();
        TimerItem item = adapter.getTimerItem(position);
        Logger.debug(TimerFragment.TAG, "onItemClick position:" + position + " item.type:" + item.type);
        // Headers and the sleep footer match no branch; isEnabled already keeps those rows from
        // being clicked.
        if (item.type == TimerItemType.SLEEP_TIMER) {
            fragment.showSleepTimerDialog();
        } else if (item.type == TimerItemType.WAKE_UP_TIMER) {
            fragment.openWakeUpSetting(item.wakeUpSetting);
        } else if (item.type == TimerItemType.WAKE_UP_TIMER_FOOTER) {
            fragment.openWakeUpSetting(null);
        }
    }

}
