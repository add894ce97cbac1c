/*
 * Supplies the rows of the notification settings list: the message, the time row with the
 * interlock switch, and the color swatch, in that order. buildItems creates the fixed list.
 * getView dispatches on the item type to a per-type inflater that reuses convertView and rereads
 * SettingDao on every bind. The view type is the enum ordinal, so a recycled view always has the
 * layout of its type. Only the color row is enabled. notifyDataSetChanged rebuilds the list before
 * notifying.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Switch;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

import java.util.ArrayList;
import java.util.List;

public class NotifySettingsAdapter extends BaseAdapter {
    static final String TAG = NotifySettingsAdapter.class.getSimpleName();

    /**
     * Kept so InterlockSwitchListener can show the crash dialog on this activity.
     */
    final QuincyPluginActivity activity;

    private final Context context;

    private final List<ListItem> items;

    public NotifySettingsAdapter(QuincyPluginActivity activity, Context context) {
        this.context = context;
        this.activity = activity;
        this.items = buildItems();
    }

    private View inflateMessageView(View contentView, ViewGroup parent) {
        // Reusing convertView is sound because getItemViewType ensures the recycled view came from
        // this same layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_notify_message, parent, false);
        }
        return contentView;
    }

    private View inflateColorView(View contentView, ViewGroup parent) {
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_notify_color, parent, false);
        }

        // The color is reread on every bind, so the swatch shows the saved value once the list is
        // bound again after the picker saves.
        SettingDao dao = new SettingDao(context);
        int color = dao.getNotifyColor();
        contentView.findViewById(R.id.notify_color).setBackgroundColor(ColorUtil.withFixedSaturation(ColorUtil.hueToColor(color)));

        return contentView;
    }

    private List<ListItem> buildItems() {
        // This order fixes the positions: 0 is the message, 1 the time row, 2 the color row.
        List<ListItem> items = new ArrayList<>();
        items.add(new ListItem(ItemType.MESSAGE));
        items.add(new ListItem(ItemType.NOTIFY_TIME));
        items.add(new ListItem(ItemType.NOTIFY_COLOR));

        return items;
    }

    private View inflateTimeView(View contentView, ViewGroup parent) {
        SettingDao dao = new SettingDao(context);

        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.item_notify_time, parent, false);
        }
        Switch interlockSwitch = (Switch) contentView.findViewById(R.id.interlock_switch);
        // The switch is set from storage before the new listener is attached, so that listener
        // does not write back the value just loaded.
        interlockSwitch.setChecked(dao.isAppInterlockEnabled());
        interlockSwitch.setOnCheckedChangeListener(new InterlockSwitchListener(this, dao));

        return contentView;
    }

    public ListItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes ListView ask isEnabled for each row instead of treating all rows
        // as clickable.
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids are never used to tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        ListItem item = getItemAt(position);
        // Ordinals run 0 to 2, within the count that getViewTypeCount returns. Adding an enum
        // constant raises both together.
        return item.type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItem item = getItemAt(position);

        View contentView;
        switch (item.type) {
            case MESSAGE:
                contentView = inflateMessageView(convertView, parent);
                break;
            case NOTIFY_TIME:
                contentView = inflateTimeView(convertView, parent);
                break;
            case NOTIFY_COLOR:
                contentView = inflateColorView(convertView, parent);
                break;
            default:
                // This is reached only by an ItemType constant that has no case above.
                throw new RuntimeException("Unknown type" + item.type);
        }

        return contentView;
    }

    @Override
    public int getViewTypeCount() {
        return ItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem item = getItemAt(position);
        switch (item.type) {
            case NOTIFY_COLOR:
                return true;
        }

        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is cleared and refilled in place, so the same list object stays in use; the
        // rebuilt contents are the same fixed three rows.
        this.items.clear();
        this.items.addAll(buildItems());

        super.notifyDataSetChanged();
    }
}
