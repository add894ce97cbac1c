/*
 * Feeds the alarm edit screen's ListView by turning one WakeupSetting and its playlist into a flat
 * list of typed rows, then drawing each row with the layout for its type. buildItems fixes the row
 * order, getView dispatches on the row type to a create*View method, and getItemViewType with
 * getViewTypeCount keeps recycled views matched to their layout. The setting object is shared by
 * reference with the seek-bar listeners, which write volume and lighting back into it, while track
 * removal goes out through the TrackListener. updateSettings replaces the data and rebuilds the
 * rows, so a new setting or track list shows only after it runs.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.core.TimeFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmSettingAdapter extends BaseAdapter {
    /**
     * Rows in display order; rebuilt only by buildItems, which the constructor and updateSettings
     * call.
     */
    private List<AlarmItem> items;
    /**
     * Private copy of the playlist: the constructor and updateSettings copy elements into it, so
     * later changes to the caller's list are not seen until updateSettings runs again.
     */
    private final List<WakeupPlaylistMember> tracks;
    /**
     * Package-visible so VolumeSeekListener and LightingSeekListener can write slider values
     * straight into it; getSetting returns this same object.
     */
    WakeupSetting setting;
    private final Context context;

    /**
     * Receives removal taps via TrackClickListener; when null, those taps do nothing.
     */
    final TrackListener listener;

    public AlarmSettingAdapter(Context context, WakeupSetting setting, List<WakeupPlaylistMember> _tracks, TrackListener listener) {
        this.context = context;
        this.setting = setting;
        this.tracks = new ArrayList<>();
        this.tracks.addAll(_tracks);
        this.listener = listener;
        // Rows are built last because buildItems reads tracks, which must already be filled.
        this.items = buildItems();
    }

    private View createDividerView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Divider rows have no content to bind, so a recycled view is returned unchanged.
            convertView = inflater.inflate(R.layout.list_item_alarm_divider, parent, false);
        }

        return convertView;
    }

    private View createTrackView(WakeupPlaylistMember track, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_track, parent, false);
        }

        TextView titleTex = (TextView) convertView.findViewById(R.id.title_text_view);
        titleTex.setText(track.audioTitle);

        ImageView removeButton = (ImageView) convertView.findViewById(R.id.remove_button);
        // A fresh listener is attached on every bind because a recycled row may have shown a
        // different track; keeping the old one would report the wrong track.
        removeButton.setOnClickListener(new TrackClickListener(this, track));

        return convertView;
    }

    private View createAlarmTimeView(WakeupSetting setting, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_setting, parent, false);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text_view);
        titleText.setText(R.string.alarm_setting_title_time);

        TextView valueText = (TextView) convertView.findViewById(R.id.value_text_view);

        // 24時間表記 (HH:mm) で表示する
        Calendar calendar = Calendar.getInstance();
        // Only the time fields matter: the date part is today and is dropped by the HH:mm pattern,
        // so hour 7 and minute 5 show as 07:05.
        calendar.set(Calendar.HOUR_OF_DAY, setting.wakeupTimeHour);
        calendar.set(Calendar.MINUTE, setting.wakeupTimeMinute);

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        valueText.setText(sdf.format(calendar.getTime()));

        return convertView;
    }

    private View createSoundListHeaderView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_track_head, parent, false);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text_view);
        titleText.setText(R.string.alarm_setting_title_add_tracks);

        return convertView;
    }

    private View createDayOfWeekView(WakeupSetting setting, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_setting, parent, false);
        }

        TextView titleText = (TextView) convertView.findViewById(R.id.title_text_view);
        titleText.setText(R.string.alarm_setting_title_day_of_week);

        TextView valueText = (TextView) convertView.findViewById(R.id.value_text_view);
        valueText.setText(TimeFormatter.describeDaysOrDefault(context, setting));

        return convertView;
    }

    /**
     * Builds rows in fixed order: time, days, volume, lighting, divider, list label, one
     * SOUND_LIST row per track, then the footer only while fewer than 5 tracks exist. For example
     * 3 tracks give 6 + 3 + 1 = 10 rows, while 5 tracks give 11 rows and no footer.
     */
    private List<AlarmItem> buildItems() {
        List<AlarmItem> items = new ArrayList<>();
        items.add(new AlarmItem(AlarmItemType.ALARM_TIME,null));
        items.add(new AlarmItem(AlarmItemType.DAY_OF_THE_WEEK,null));
        items.add(new AlarmItem(AlarmItemType.ALARM_VOLUME,null));
        items.add(new AlarmItem(AlarmItemType.ALARM_LIGHTING,null));
        items.add(new AlarmItem(AlarmItemType.DIVIDER,null));
        items.add(new AlarmItem(AlarmItemType.SOUND_LIST_HEAD,null));
        for(WakeupPlaylistMember track : tracks) {
            items.add(new AlarmItem(AlarmItemType.SOUND_LIST, track));
        }
        if(this.tracks.size() < 5) {
            items.add(new AlarmItem(AlarmItemType.SOUND_LIST_FOOTER, null));
        }

        return items;
    }

    private View createSoundListFooterView(View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_add, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.title_text_view);
        // With no tracks the footer shows the empty message instead of the add prompt, so it also
        // serves as the empty-list text.
        if (this.tracks.size() > 0) {
            textView.setText(R.string.alarm_setting_message_add);
        }
        else
        {
            textView.setText(R.string.alarm_setting_message_nothing);
        }
        return convertView;
    }


    private View createVolumeView(WakeupSetting setting, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_seek, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.title_text_view);
        textView.setText(R.string.alarm_setting_title_volume);

        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seek_bar);
        // The volume slider spans 0 to 17; setProgress clamps a stored volume outside that range
        // to the nearest end.
        seekBar.setMax(17);
        seekBar.setProgress(setting.volume);
        // The listener is tied to this adapter rather than to the row, so the value goes to
        // whichever setting the adapter holds when the user releases the thumb.
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        return convertView;
    }

    private View createLightingView(WakeupSetting setting, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.list_item_alarm_seek, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.title_text_view);
        textView.setText(R.string.alarm_setting_title_led);

        SeekBar seekBar = (SeekBar) convertView.findViewById(R.id.seek_bar);
        // The lighting slider spans 0 to 32; the fragment's default of 32 for a new alarm sits at
        // the top of this range.
        seekBar.setMax(32);
        seekBar.setProgress(setting.lighting);
        seekBar.setOnSeekBarChangeListener(new LightingSeekListener(this));

        return convertView;
    }

    public WakeupSetting getSetting() {
        return setting;
    }

    public AlarmItem getAlarmItem(int position) {
        return items.get(position);
    }

    /**
     * Swaps in the new setting, copies the tracks and rebuilds the rows before
     * notifyDataSetChanged, because the ListView redraws from items and would otherwise show stale
     * rows.
     */
    public void updateSettings(WakeupSetting _setting, List<WakeupPlaylistMember> _tracks) {
        this.setting = _setting;
        this.tracks.clear();
        this.tracks.addAll(_tracks);
        items = buildItems();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlarmItem(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        AlarmItem item = getAlarmItem(position);
        // The enum ordinal serves as the view type, so it stays within 0..getViewTypeCount()-1 as
        // ListView requires, and a convertView is reused only for a row with the same type and
        // layout.
        return item.type.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each of the eight AlarmItemType values has a branch below, so every current row type
        // replaces this null.
        View view = null;

        AlarmItem item = getAlarmItem(position);
        if (item.type == AlarmItemType.ALARM_TIME) {
            view = createAlarmTimeView(setting, convertView, parent);
        }
        else if (item.type == AlarmItemType.DAY_OF_THE_WEEK) {
            view = createDayOfWeekView(setting, convertView, parent);
        }
        else if (item.type == AlarmItemType.ALARM_VOLUME) {
            view = createVolumeView(setting, convertView, parent);
        }
        else if (item.type == AlarmItemType.ALARM_LIGHTING) {
            view = createLightingView(setting, convertView, parent);
        }
        else if (item.type == AlarmItemType.DIVIDER) {
            view = createDividerView(convertView, parent);
        }
        else if (item.type == AlarmItemType.SOUND_LIST_HEAD) {
            view = createSoundListHeaderView(convertView, parent);
        }
        else if (item.type == AlarmItemType.SOUND_LIST) {
            WakeupPlaylistMember track = item.track;
            view = createTrackView(track, convertView, parent);
        }
        else if (item.type == AlarmItemType.SOUND_LIST_FOOTER) {
            view = createSoundListFooterView(convertView, parent);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per enum constant, eight at present; adding a constant raises this count
        // automatically.
        return AlarmItemType.values().length;
    }

    @Override
    public boolean isEnabled(int position) {
        // Divider and list-label rows are not clickable; every other row type is reported to the
        // list's item click listener.
        AlarmItem addTimeItem = getAlarmItem(position);

        switch (addTimeItem.type) {
            case ALARM_TIME:
            case DAY_OF_THE_WEEK:
            case ALARM_VOLUME:
            case ALARM_LIGHTING:
            case SOUND_LIST:
            case SOUND_LIST_FOOTER:
                return true;
        }

        return false;
    }
}
