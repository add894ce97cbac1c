/*
 * Backs the wakeup-timer list in delete mode: a header row followed by one row per WakeupSetting.
 * The constructor copies the settings and builds rows from them once. After that, each row's
 * REMOVE button drops only that row, never the setting. getUnselectedItems compares the untouched
 * settings against the remaining rows, so it returns exactly the settings whose rows were removed,
 * and the delete listener then removes those from the database.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.core.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the Wakeup Timer list.
 */
public class WakeupTimerAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Changed only by WakeupRemoveClickListener, which removes rows. The header row stays at index
     * 0 because its remove button is never wired.
     */
    final List<WakeupRow> rows;
    /**
     * A private copy of the caller's list that is never changed afterwards, so it keeps every
     * setting the screen started with.
     */
    private final List<WakeupSetting> items;

    public WakeupTimerAdapter(Context context, List<WakeupSetting> items) {
        this.context = context;

        this.items = new ArrayList<>();
        this.items.addAll(items);

        this.rows = buildRows();
    }

    private List<WakeupRow> buildRows() {
        List<WakeupRow> out = new ArrayList<>();

        // The header row carries a null item. items.contains(null) is false unless the list itself
        // holds a null, so the header never affects the result of getUnselectedItems.
        out.add(new WakeupRow(WakeupRowType.WAKE_UP_TIMER_HEADER, null));

        for (WakeupSetting item : items) {
            out.add(new WakeupRow(WakeupRowType.WAKE_UP_TIMER, item));
        }
        return out;
    }

    public WakeupRow getRow(int i) {
        return rows.get(i);
    }

    /**
     * 未選択のAdapterアイテムのリスト.
     */
    public List<WakeupSetting> getUnselectedItems() {
        // Example: items A,B,C give rows [header,A,B,C]. Removing the row at position 2 leaves
        // [header,A,C]. The loop removes A and C from the copy, and the result is [B].
        List<WakeupSetting> allItems = new ArrayList<>();
        allItems.addAll(items);

        for (final WakeupRow row : rows) {
            WakeupSetting item = row.item;
            if (items.contains(item))  {
                allItems.remove(item);
            }
        }
        return allItems;
    }

    @Override
    public boolean isEnabled(int position) {
        // No row reacts to list-item clicks; only the delete button inside each item row handles
        // clicks.
        return false;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int i) {
        return getRow(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the enum ordinal (0 or 1, below getViewTypeCount of 2) makes the list recycle
        // header and item views separately, so convertView always matches the row's layout.
        return this.getRow(position).type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WakeupRow row = this.getRow(position);
        View itemView = null;
        if (row.type == WakeupRowType.WAKE_UP_TIMER_HEADER) {
            itemView = createHeaderView(convertView, parent);
        } else if (row.type == WakeupRowType.WAKE_UP_TIMER) {
            itemView = createItemView(row.item, position, convertView, parent);
        }
        return itemView;
    }

    @Override
    public int getViewTypeCount() {
        return WakeupRowType.values().length;
    }

    private View createHeaderView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_wakeup_timer_row_header, parent, false);
        }
        ((TextView)view.findViewById(R.id.wakeup_timer_header_text)).setText(R.string.wakeup_current_alarm_title);
        return view;
    }

    private View createItemView(WakeupSetting item, int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // The delete-mode visibility setup runs only when a view is inflated. A recycled item view
        // already carries this state.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.fragment_wakeup_timer_row_item, parent, false);

            // DELETE SELECT MODE
            view.findViewById(R.id.control_panel_item_delete).setVisibility(View.VISIBLE);
            view.findViewById(R.id.control_panel_info).setVisibility(View.GONE);
            view.findViewById(R.id.control_panel_item_view).setSelected(true);
        }

        ((TextView)view.findViewById(R.id.wakeup_setting_time)).setText(TimeFormatter.formatTime(context, item));
        ((TextView)view.findViewById(R.id.wakeup_setting_days_time)).setText(TimeFormatter.describeDaysOrTimeState(context, item));

        // Set on every bind, not only on inflation, so after notifyDataSetChanged each recycled
        // view gets a listener holding its current position. Example: after the row at 2 is
        // removed, the old row 3 is rebound with position 2.
        view.findViewById(R.id.control_panel_item_delete).setOnClickListener(new WakeupRemoveClickListener(this, position));

        return view;
    }
}
