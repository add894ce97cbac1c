/*
 * Backs a list of three fixed rows (volume, rhythm and time), each inflated from its own layout
 * with a RectView preview of the current colour range and direction. The adapter holds the current
 * preset values; update() replaces them and redraws, except while the time seek bar is being
 * dragged. Rhythm buttons and the time seek bar report back through the OnSettingChangeListener,
 * the seek bar by way of a RateLimiter created and started in the constructor. getItemViewType
 * returns the SettingMode ordinal so a recycled view is only reused for a row of the same mode.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.util.RateLimiter;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.widget.RectView;
import com.draratro.songpal.ledbulbspeaker.widget.ViewOrientation;

import java.util.ArrayList;
import java.util.List;

public class PatternSelectAdapter extends BaseAdapter
{
    private static final String TAG = PatternSelectAdapter.class.getSimpleName();
    private final Context context;
    /**
     * Always three entries in buildItems order, so positions 0, 1 and 2 are VOLUME, RHYTHM and
     * TIME.
     */
    private final List<SettingItem> items;
    private int startColor;
    private int endColor;
    private SettingMode selectedType;
    /**
     * Direction flag: 0 draws every preview clockwise, any other value counter-clockwise.
     */
    private int vector;
    /**
     * Package-visible so TimeCommandCallback can pair it with each delivered time value.
     */
    int customRhythm;
    /**
     * Written directly by TimeSeekBarListener during a drag, and read by the rhythm click
     * listeners so a rhythm change carries the current time.
     */
    int customTime;
    /**
     * Throttles seek bar time values; each delivered value reaches listener through
     * TimeCommandCallback.
     */
    RateLimiter<Integer> command;
    final OnSettingChangeListener listener;
    /**
     * True between the seek bar's start and stop tracking callbacks; update() skips
     * notifyDataSetChanged while it is set.
     */
    boolean tracking = false;

    public PatternSelectAdapter(Context context, int startColor, int endColor, SettingMode selectedType, int vector,
                                int customRhythm, int customTime, OnSettingChangeListener listener)
    {
        Logger.debug(TAG, "PatternSelectAdapter" + " " + "itemType" + ":" + selectedType
                          + " " + "customRhythm" + ":" + customRhythm + " " + "customTime" + ":" + customTime);

        this.context = context;
        this.startColor = startColor;
        this.endColor = endColor;
        this.listener = listener;
        this.selectedType = selectedType;
        this.vector = vector;
        this.customRhythm = customRhythm;
        this.customTime = customTime;
        items = buildItems();
        // Started here, before any row exists, because TimeSeekBarListener calls request on it
        // from the first drag.
        command = new RateLimiter<Integer>("PatternSelectCommand", 300, new TimeCommandCallback(this, listener));
        command.start();
    }

    /**
     * Inflates only when no recycled view is given; a recycled view keeps its layout and just has
     * its selection state and preview reset.
     */
    private View getVolumeView(View rootView, ViewGroup viewGroup)
    {
        LayoutInflater inflater;

        if (rootView == null)
        {
            inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.fragment_pattern_select_item_volume, viewGroup, false);
        }

        if (selectedType == SettingMode.VOLUME)
        {
            rootView.findViewById(R.id.mainLayout).setSelected(true);
        }
        else
        {
            rootView.findViewById(R.id.mainLayout).setSelected(false);
        }

        RectView volumeRect = (RectView) rootView.findViewById(R.id.customModeImage);
        volumeRect.setColorRange(startColor, endColor);
        volumeRect.setOrientation(ViewOrientation.VERTICAL);
        // The volume preview is vertical with a single repeat, independent of rhythm and time.
        volumeRect.setRepeatCount(1);

        if (vector == 0)
        {
            volumeRect.setClockWise(true);
        }
        else
        {
            volumeRect.setClockWise(false);
        }

        return rootView;
    }

    private List<SettingItem> buildItems()
    {
        List<SettingItem> items = new ArrayList<SettingItem>();
        items.add(new SettingItem(SettingMode.VOLUME));
        items.add(new SettingItem(SettingMode.RHYTHM));
        items.add(new SettingItem(SettingMode.TIME));
        return items;
    }

    /**
     * Integer division gives an even count that grows every four steps: time 0 to 3 gives 2, 4 to
     * 7 gives 4, and time 10 gives (2 + 1) * 2 = 6.
     */
    public static int timeToRepeatCount(int time)
    {
        return (time / 4 + 1) * 2;
    }

    /**
     * The preview repeats ColorUtil.getStepCount(customRhythm) times, and for rhythm 0, 1 or 2
     * exactly one of the three buttons is marked selected; any other value leaves the buttons as
     * they were, which on a recycled row is the previous binding's state.
     */
    private View getRhythmView(View rootView, ViewGroup viewGroup)
    {
        if (rootView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.fragment_pattern_select_item_rhythm, viewGroup, false);
        }

        if (selectedType == SettingMode.RHYTHM)
        {
            rootView.findViewById(R.id.mainLayout).setSelected(true);
        }
        else
        {
            rootView.findViewById(R.id.mainLayout).setSelected(false);
        }

        RectView rhythmRect = (RectView) rootView.findViewById(R.id.customModeImage);
        rhythmRect.setColorRange(startColor, endColor);
        rhythmRect.setOrientation(ViewOrientation.HORIZONTAL);
        rhythmRect.setRepeatCount(ColorUtil.getStepCount(customRhythm));
        rhythmRect.setClockWise(vector == 0);

        if (customRhythm == 2)
        {
            rootView.findViewById(R.id.rhythmImageSelect2).setSelected(true);
            rootView.findViewById(R.id.rhythmImageSelect1).setSelected(false);
            rootView.findViewById(R.id.rhythmImageSelect0).setSelected(false);

        }
        else if (customRhythm == 1)
        {
            rootView.findViewById(R.id.rhythmImageSelect2).setSelected(false);
            rootView.findViewById(R.id.rhythmImageSelect1).setSelected(true);
            rootView.findViewById(R.id.rhythmImageSelect0).setSelected(false);

        }
        else if (customRhythm == 0)
        {
            rootView.findViewById(R.id.rhythmImageSelect2).setSelected(false);
            rootView.findViewById(R.id.rhythmImageSelect1).setSelected(false);
            rootView.findViewById(R.id.rhythmImageSelect0).setSelected(true);
        }

        // Clicks do not change the adapter's fields, so the selection marks move only after the
        // owner calls update() with the new rhythm.
        rootView.findViewById(R.id.rhythmImageSelect2).setOnClickListener(new RhythmTwoClickListener(this));
        rootView.findViewById(R.id.rhythmImageSelect1).setOnClickListener(new RhythmOneClickListener(this));
        rootView.findViewById(R.id.rhythmImageSelect0).setOnClickListener(new RhythmZeroClickListener(this));

        return rootView;
    }

    /**
     * setProgress runs before the new listener is attached; programmatic progress changes arrive
     * with fromUser false, which TimeSeekBarListener ignores, so rebinding a row sends no time
     * request.
     */
    private View getTimeView(View rootView, ViewGroup viewGroup)
    {
        if (rootView == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            rootView = inflater.inflate(R.layout.fragment_pattern_select_item_time, viewGroup, false);
        }

        if (selectedType == SettingMode.TIME)
        {
            rootView.findViewById(R.id.mainLayout).setSelected(true);
        }
        else
        {
            rootView.findViewById(R.id.mainLayout).setSelected(false);
        }

        RectView timeRect = (RectView) rootView.findViewById(R.id.customModeImage);
        timeRect.setColorRange(startColor, endColor);
        timeRect.setOrientation(ViewOrientation.HORIZONTAL);

        if (vector == 0)
        {
            timeRect.setClockWise(true);
        }
        else
        {
            timeRect.setClockWise(false);
        }

        SeekBar timeSeekBar = (SeekBar) rootView.findViewById(R.id.seekBar);
        timeSeekBar.setProgress(customTime);
        timeRect.setRepeatCount(timeToRepeatCount(customTime));
        timeSeekBar.setOnSeekBarChangeListener(new TimeSeekBarListener(this, timeRect));
        return rootView;
    }

    public SettingItem getItemAt(int position)
    {
        return items.get(position);
    }

    /**
     * customTime is replaced only when isPresetState is true; otherwise the local value, which the
     * seek bar writes directly, is kept.
     */
    public void update(int startColor, int endColor, SettingMode selectedType, int vector, int customRhythm,
                       int customTime, boolean isPresetState)
    {
        Logger.debug(TAG, "update");
        this.startColor = startColor;
        this.endColor = endColor;
        this.selectedType = selectedType;
        this.vector = vector;
        this.customRhythm = customRhythm;

        if (isPresetState)
        {
            this.customTime = customTime;
        }

        // Skip redrawing while the user drags the time seek bar
        if (!tracking)
        {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * The ordinal stays below getViewTypeCount, which is the number of SettingMode values, as
     * BaseAdapter requires for view recycling.
     */
    @Override
    public int getItemViewType(int position)
    {
        SettingItem item = getItemAt(position);
        return item.type.ordinal();
    }

    /**
     * convertView is handed to the builder for the row's mode, which reuses it when present;
     * getItemViewType keeps it matched to that mode.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SettingItem item = getItemAt(position);
        View rootView = null;

        if (item.type == SettingMode.VOLUME)
        {
            rootView = getVolumeView(convertView, parent);
        }
        else if (item.type == SettingMode.RHYTHM)
        {
            rootView = getRhythmView(convertView, parent);
        }
        else if (item.type == SettingMode.TIME)
        {
            rootView = getTimeView(convertView, parent);
        }

        return rootView;
    }

    @Override
    public int getViewTypeCount()
    {
        return SettingMode.values().length;
    }

    /**
     * All three modes present in the list are enabled; the default branch covers any other
     * SettingMode value.
     */
    @Override
    public boolean isEnabled(int position)
    {
        SettingItem item = getItemAt(position);

        switch (item.type)
        {
            case RHYTHM:
            case TIME:
            case VOLUME:
                return true;
            default:
                return false;
        }
    }
}
