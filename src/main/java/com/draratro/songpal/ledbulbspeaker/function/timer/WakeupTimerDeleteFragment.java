/*
 * Builds the wakeup timer deletion screen. onCreateView inflates the layout, and setupList fills
 * it from the wakeup setting database. The adapter shows the stored settings. The delete button's
 * listener receives this fragment, that adapter and the same DAO, so a deletion has the list's
 * data and its storage at hand. The list is read once per view creation, and nothing in this class
 * reloads it.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

import java.util.List;

/**
 * Wakeup Timer Fragment.
 */
public class WakeupTimerDeleteFragment extends PluginFragment {

    /**
     * Shared with WakeupDeleteClickListener so its failure log uses the same tag.
     */
    static final String LOG_TAG = WakeupTimerDeleteFragment.class.getSimpleName();

    /**
     * Takes no arguments; everything is loaded from the database when the view is created.
     */
    public static WakeupTimerDeleteFragment newInstance() {
        return new WakeupTimerDeleteFragment();
    }

    /**
     * Loads every stored wakeup setting into the list. The delete button is wired only when the
     * load returns a list, so on failure it has no click handler.
     */
    private void setupList(View mainView) {

        // Throws instead of returning so the screen is never built without a host. A host that is
        // not a QuincyPluginActivity fails the cast here.
        final QuincyPluginActivity activity = (QuincyPluginActivity)getBaseActivity();
        if (activity == null) {
            throw new RuntimeException("Activity get failed");
        }

        // The delete listener receives this same DAO instance, so deletes go through it.
        final WakeupSettingDao wakeupSettingDB = new WakeupSettingDao(getContext());

        // onCreateView runs on the main thread, so this read holds up building the screen until it
        // returns.
        List<WakeupSetting> wakeupSettingList = wakeupSettingDB.findAll();

        // A null list is treated as a read failure. An empty list still builds an adapter showing
        // only the header row.
        if (wakeupSettingList == null) {
            Logger.debug(LOG_TAG, "failed to select WakeupSettingsList");
            // The view is still returned after the crash dialog, with the list left without an
            // adapter.
            showCrashDialog();
        } else {
            ListView listView = (ListView) mainView.findViewById(R.id.wakeup_timer_list);
            // The adapter holds the list exactly as findAll returned it.
            final WakeupTimerAdapter adapter = new WakeupTimerAdapter(getContext(), wakeupSettingList);
            listView.setAdapter(adapter);

            View deleteButton = mainView.findViewById(R.id.control_panel_delete);
            deleteButton.setOnClickListener(new WakeupDeleteClickListener(this, adapter, wakeupSettingDB));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mainView = inflater.inflate(R.layout.fragment_wakeup_timer, container, false);

        setupList(mainView);

        return mainView;
    }
}
