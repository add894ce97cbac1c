/*
 * Shows the seven weekdays as checkable rows for choosing repeat days. Each row maps its position
 * to a Calendar day constant (position + 1), labels itself with the day name and ticks its box
 * when that day is in items. items starts as a copy of the given days and getItems exposes the
 * live list. Each row's click goes to a DayCheckClickListener that is given the adapter, the
 * checkbox and the day.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;

import java.util.ArrayList;
import java.util.List;

public class WeekdayAdapter extends BaseAdapter {
    static final String TAG = WeekdayAdapter.class.getSimpleName();

    private final Context context;
    /**
     * Selected days as Calendar constants, 1 for Sunday through 7 for Saturday.
     */
    final List<Integer> items = new ArrayList<>();

    public WeekdayAdapter(Context context, List<Integer> _items) {
        this.context = context;
        this.items.addAll(_items);
    }

    public List<Integer> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        // Always seven rows, one per day, whatever items holds.
        return 7;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_weekday, parent, false);
        }

        // Position 0 becomes Calendar.SUNDAY (1) and position 6 becomes SATURDAY (7), so the list
        // runs Sunday first.
        int weekday = position + 1;

        int value;
        if(weekday == java.util.Calendar.SUNDAY) {
            value = R.string.weekday_sunday;
        } else if(weekday == java.util.Calendar.MONDAY) {
            value = R.string.weekday_monday;
        } else if(weekday == java.util.Calendar.TUESDAY) {
            value = R.string.weekday_tuesday;
        } else if(weekday == java.util.Calendar.WEDNESDAY) {
            value = R.string.weekday_wednesday;
        } else if(weekday == java.util.Calendar.THURSDAY) {
            value = R.string.weekday_thursday;
        } else if(weekday == java.util.Calendar.FRIDAY) {
            value = R.string.weekday_friday;
        } else if(weekday == java.util.Calendar.SATURDAY) {
            value = R.string.weekday_saturday;
        } else {
            // Reached only for a position outside 0 to 6.
            throw new IllegalArgumentException();
        }

        TextView textView = (TextView) convertView.findViewById(R.id.weekday_text_view);
        textView.setText(value);

        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.weekday_check_box);
        checkBox.setChecked(items.contains(weekday));

        // 曜日項目がクリックされたときの処理
        convertView.setOnClickListener(new DayCheckClickListener(this, checkBox, weekday));

        return convertView;
    }
}
