/*
 * Shows the weekday picker. The selected day ids come in through the fragment arguments and feed a
 * WeekdayAdapter. DaySaveClickListener sends the edited list back as an event before leaving, and
 * the back button leaves without sending.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

import java.util.ArrayList;
import java.util.List;

public class DayOfWeekFragment extends PluginFragment {
    private static final String TAG = DayOfWeekFragment.class.getSimpleName();

    /**
     * The list is stored under ARGS_DAY_OF_WEEK_ID. The cast needs an ArrayList at runtime; any
     * other List implementation throws ClassCastException here.
     */
    public static DayOfWeekFragment newInstance(List<Integer> daysOfWeekId) {
        DayOfWeekFragment fragment = new DayOfWeekFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList("ARGS_DAY_OF_WEEK_ID", (ArrayList<Integer>) daysOfWeekId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        Logger.debug(TAG, "initViews");
        // Reads the list back under the key that newInstance wrote, so this fragment needs
        // arguments set by newInstance.
        ArrayList<Integer> daysOfWeekId = getArguments().getIntegerArrayList("ARGS_DAY_OF_WEEK_ID");

        final ListView listView = (ListView) view.findViewById(R.id.day_list);
        // set data
        listView.setAdapter(new WeekdayAdapter(view.getContext(), daysOfWeekId));

        // Both buttons are looked up with null checks, so a layout without either one still loads,
        // just without that action.
        final View button = view.findViewById(R.id.save_btn);
        if (button != null) {
            button.setOnClickListener(new DaySaveClickListener(this, listView));
        }

        final View back = view.findViewById(R.id.back_btn);
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }
    }

    @Override
    protected String getScreenTitle() {
        return getString(R.string.day_of_the_week);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_day_of_week, container, false);
        initViews(view);
        return view;
    }
}
