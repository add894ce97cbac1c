/*
 * Builds the timer main list as a fixed row sequence computed once in the constructor. The
 * sequence is sleep header, sleep-timer row, sleep footer, wake-up header, one row per wake-up
 * setting, and an add footer while fewer than five settings exist. getView picks a layout per row
 * type and reuses recycled views of that type. The row list never changes after construction, so
 * new data needs a new adapter, as TimerFragment does.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.core.TimeFormatter;
import com.draratro.songpal.ledbulbspeaker.core.ValueUtils;

import java.util.ArrayList;
import java.util.List;

public class TimerListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The same TimerState the fragment holds. The sleep row reads it at each bind, so field
     * changes show after a redraw without a rebuild.
     */
    private final TimerState settings;
    private final List<TimerItem> items;
    private final List<WakeupSetting> wakeUpSettings;
    /**
     * Package-visible so the switch listeners can call it; they do nothing when it is null.
     */
    final TimerItemListener listener;

    public TimerListAdapter(Context context, TimerState settings, List<WakeupSetting> wakeUpSettings,
                            TimerItemListener listener) {
        this.context = context;
        this.settings = settings;
        // The caller's list is copied, so later changes to it do not alter the rows; a null list
        // throws at addAll.
        this.wakeUpSettings = new ArrayList<>();
        this.wakeUpSettings.addAll(wakeUpSettings);
        this.listener = listener;
        // Must run last, after settings and wakeUpSettings are assigned, because buildItems reads
        // both.
        this.items = buildItems();
    }

    private View createHeaderView(View view, ViewGroup parent) {
        // Each create method inflates only when no recycled view is given. The view-type mapping
        // ensures a recycled view already has this same layout.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_header, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.header_text);
        textView.setText(R.string.header_sleep_timer);
        return view;
    }

    private View createWakeUpTimerView(WakeupSetting wakeUpSetting, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.wake_up_timer, parent, false);
        }

        // content_layout is marked selected exactly when the alarm is on.
        if (wakeUpSetting.alarmSwitch) {
            view.findViewById(R.id.content_layout).setSelected(true);
        } else {
            view.findViewById(R.id.content_layout).setSelected(false);
        }

        TextView time = (TextView) view.findViewById(R.id.wake_up_item_time);
        String text = TimeFormatter.formatTime(context, wakeUpSetting);
        time.setText(text);
        TextView day = (TextView) view.findViewById(R.id.wake_up_item_day);
        text = TimeFormatter.describeDaysOrTimeState(context, wakeUpSetting);
        day.setText(text);
        Switch switchView = (Switch) view.findViewById(R.id.wake_up_item_switch);
        // Use the setting id to identify the item that this switch was clicked on
        switchView.setTag(wakeUpSetting.id);
        // setChecked can fire the listener left from this recycled row's previous binding. The tag
        // set just above lets WakeUpSwitchListener recognize and ignore that call.
        switchView.setChecked(wakeUpSetting.alarmSwitch);
        // Non-focusable switches keep the ListView row itself clickable, so taps outside the
        // switch still reach TimerItemClickListener.
        switchView.setFocusable(false);
        switchView.setFocusableInTouchMode(false);
        switchView.setOnCheckedChangeListener(new WakeUpSwitchListener(this, wakeUpSetting, switchView));
        return view;
    }

    private View createSleepTimerView(TimerState setting, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sleep_timer, parent, false);
        }

        String description = ValueUtils.formatWithUnit(context, setting.sleepTime);
        TextView textView = (TextView) view.findViewById(R.id.itemDesc);
        textView.setText(description);
        Switch switchView = (Switch) view.findViewById(R.id.switchItem);
        switchView.setChecked(setting.enabled);
        switchView.setFocusable(false);
        switchView.setFocusableInTouchMode(false);
        // The listener is replaced at each bind. When the time text is empty, the switch below
        // becomes INVISIBLE rather than GONE, so it keeps its space in the row.
        switchView.setOnCheckedChangeListener(new SleepSwitchListener(this, setting));
        // if the description is empty, hide the switch
        switchView.setVisibility(description.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    private List<TimerItem> buildItems() {
        List<TimerItem> items = new ArrayList<>();
        // header
        items.add(new TimerItem(TimerItemType.SLEEP_TIMER_HEADER, null, null));
        // sleep timer
        items.add(new TimerItem(TimerItemType.SLEEP_TIMER, settings, null));
        // footer
        items.add(new TimerItem(TimerItemType.SLEEP_TIMER_FOOTER, null, null));
        // header
        items.add(new TimerItem(TimerItemType.WAKE_UP_TIMER_HEADER, null, null));
        // wakeup list
        for (WakeupSetting wakeUpSetting : wakeUpSettings) {
            items.add(new TimerItem(TimerItemType.WAKE_UP_TIMER, null, wakeUpSetting));
        }
        // add FOOTER if the number of alarms is smaller than 5
        if (wakeUpSettings.size() < 5) {
            // footer
            items.add(new TimerItem(TimerItemType.WAKE_UP_TIMER_FOOTER, null, null));
        }
        // Example: 2 settings give 7 rows with the footer at index 6; 5 settings give 9 rows and
        // no footer.
        return items;
    }

    private View createSleepFooterView(View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sleep_footer, parent, false);
        }
        return view;
    }

    private View createWakeUpHeaderView(View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_header, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.header_text);
        textView.setText(R.string.header_wake_up_timer);
        return view;
    }

    private View createWakeUpFooterView(View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.add_wake_up_time, parent, false);
        }

        TextView textView = (TextView) view.findViewById(R.id.header_text);
        textView.setText(R.string.add_wakeup);
        return view;
    }

    public TimerItem getTimerItem(int i) {return this.items.get(i);}

    @Override
    public int getCount() { return this.items.size(); }

    @Override
    public Object getItem(int i) {
        return getTimerItem(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so TimerItemClickListener works from the position instead.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        TimerItem item = getTimerItem(position);
        // Ordinals run 0 to 5, inside the range that getViewTypeCount returns, as ListView
        // recycling requires.
        return item.type.ordinal();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TimerItem item = getTimerItem(position);
        View viewRet = null;
        if (item.type == TimerItemType.SLEEP_TIMER_HEADER) {
            // header
            viewRet = createHeaderView(view, parent);
        } else if (item.type == TimerItemType.SLEEP_TIMER) {
            viewRet = createSleepTimerView(item.sleepSetting, view, parent);
        } else if (item.type == TimerItemType.SLEEP_TIMER_FOOTER) {
            viewRet = createSleepFooterView(view, parent);
        } else if (item.type == TimerItemType.WAKE_UP_TIMER_HEADER) {
            viewRet = createWakeUpHeaderView(view, parent);
        } else if (item.type == TimerItemType.WAKE_UP_TIMER) {
            viewRet = createWakeUpTimerView(item.wakeUpSetting, view, parent);
        } else if (item.type == TimerItemType.WAKE_UP_TIMER_FOOTER) {
            viewRet = createWakeUpFooterView(view, parent);
        }
        return viewRet;
    }

    @Override
    public int getViewTypeCount() {
        // One type per enum constant, so adding a constant raises this count with it.
        return TimerItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only rows with an action are clickable: the sleep row, each wake-up row and the add
        // footer, matching TimerItemClickListener's branches.
        TimerItem item = getTimerItem(position);
        switch (item.type) {
            case SLEEP_TIMER:
            case WAKE_UP_TIMER:
            case WAKE_UP_TIMER_FOOTER:
                return true;
            default:
                ;// do nothing
        }
        return false;
    }

}
