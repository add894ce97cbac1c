/*
 * Runs the timer main screen: a list with one sleep-timer row and the wake-up settings read from
 * the database. The LedBulbClient taken from the activity carries sleep-timer and music queries,
 * and replies come back through listeners set in onResume and removed in onPause. Sleep-timer
 * changes update the shared TimerState and rebuild the list adapter. Wake-up edits open
 * WakeupTimerFragment and return as application events. onCreateView must run before onResume,
 * because linkService is assigned only in initViews.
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
import com.draratro.songpal.ledbulbspeaker.core.ValueUtils;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.ChoiceCallback;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.ChoiceDialog;
import com.draratro.songpal.linkservice.client.LedBulbClient;

import java.util.List;

//
//   "Function Plugin" Main Screen
//

public class TimerFragment extends PluginFragment implements ChoiceCallback {
    /**
     * Also used as the log tag by the other listener classes of this package.
     */
    static final String TAG = TimerFragment.class.getSimpleName();

    /**
     * Replaced only by resetState. The adapter and SleepSwitchListener write through this same
     * reference, so their changes are visible here.
     */
    private TimerState timerState;
    /**
     * Count from the last successful database read; left unchanged when a read fails.
     */
    private int wakeUpCount = 0;

    // quincy to bulb
    LedBulbClient linkService;

    /**
     * Resets all values to default (well, actually blank).
     */
    private void resetState() {
        // The explicit 0 and false match Java's field defaults for a new object.
        timerState = new TimerState();
        timerState.sleepTime = 0;
        timerState.enabled = false;
    }

    final void showSleepTimerDialog() {
        // The dialog starts at the current sleep time, and the chosen value comes back through
        // onChoiceSelected.
        ChoiceDialog.newInstance(timerState.sleepTime).showIfNotShown(getChildFragmentManager(), "DIALOG_SLEEP_TIMER", getBaseActivity());
    }

    final void notifyTimerSetting() {
        Logger.debug(TAG, "notifyTimerSetting");
        // Called after a wake-up setting is set, deleted or toggled on the list.
        linkService.requestTimerSetting();
    }

    public static TimerFragment newInstance() {
        return new TimerFragment();
    }

    void applySleepTimerState(int sleepTime, boolean sleepTimerStatus) {
        Logger.debug(TAG, "showSleepTimerPattern" + " sleepTime:" + sleepTime + " sleepTimerStatus:" + sleepTimerStatus);

        // Both fields change before the rebuild, so the new adapter renders the reported values.
        timerState.sleepTime = sleepTime;
        timerState.enabled = sleepTimerStatus;

        ValueUtils.saveIfManual(getAppContext(), sleepTime);

        // Rebuilds the whole list with a new adapter and re-reads the wake-up settings from the
        // database on the calling thread. getView() must not be null at this point.
        initViews(getView());
    }

    private void initViews(View view) {
        QuincyPluginActivity baseActivity = (QuincyPluginActivity)getBaseActivity();
        if (baseActivity == null) {
            // Without the activity there is no link service to use, so setup stops here.
            throw new RuntimeException("Activity get failed");
        }

        // get link-service
        linkService = baseActivity.getLinkService();

        // get wake up setting list from DB
        WakeupSettingDao dao = new WakeupSettingDao(getContext());
        List<WakeupSetting> wakeupSettings = dao.findAll();

        // A null list counts as a failed read: the crash dialog shows, and the list gets no
        // adapter or listeners in this pass.
        if (wakeupSettings == null) {
            Logger.debug(TAG, "failed to select WakeupSettingsList");
            showCrashDialog();
        } else {
            wakeUpCount = wakeupSettings.size();
            ListView listView = (ListView) view.findViewById(R.id.timer_list);
            listView.setAdapter(new TimerListAdapter(getContext(), timerState,
                    wakeupSettings, new TimerItemListenerImpl(this)));
            listView.setOnItemClickListener(new TimerItemClickListener(this, view));
            // SettingsVisibilityListener also switches this view's visibility.
            View footer = view.findViewById(R.id.add_wake_up_time);
            footer.setOnClickListener(new AddWakeUpClickListener(this));
        }
    }

    void openWakeUpSetting(WakeupSetting setting) {
        // From the add footer row, the setting passed here is null.
        WakeupTimerFragment wakeUpTimerFragment = WakeupTimerFragment.newInstance(setting);
        replaceContent(wakeUpTimerFragment, "BACK_STACK_WAKE_UP_TIMER_SETTING");
    }

    private void onTimerDeleted() {
        notifyTimerSetting();
    }

    private void onTimerSet() {
        notifyTimerSetting();
    }

    /**
     * True when the last successful database read found at least one wake-up setting.
     */
    public boolean hasWakeUpSettings() {
        return wakeUpCount != 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // resetState runs before initViews, so the adapter is built on a fresh TimerState rather
        // than one left from an earlier view.
        resetState();
        initViews(view);
        return view;
    }

    @Override
    public void onChoiceSelected(int minute) {
        // Example: at 30 minutes, choosing 30 does nothing. Choosing 60 redraws the list and sends
        // 60 with the enabled flag unchanged.
        boolean timeChanged = timerState.sleepTime != minute;
        if (timeChanged) {
            applySleepTimerState(minute, timerState.enabled);
            linkService.setSleepTimer(timerState.enabled, timerState.sleepTime);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each listener is set before its request, so the reply finds the listener already in
        // place.
        linkService.setSleepListener(new SleepTimerLinkListener(this));
        linkService.requestSleepTimer();

        linkService.setMusicPlayingListener(new SettingsVisibilityListener(this));
        linkService.requestIsPlayingMusicList();

        // Each pending event from the wake-up setting screen triggers a timer setting request, and
        // both may fire. Each is taken, so it fires once.
        if (getQuincyApplication().takeBundle(WakeUpTimerType.WAKEUPTIMER_EVENT_DEL) != null) {
            onTimerDeleted();
        }
        if (getQuincyApplication().takeBundle(WakeUpTimerType.WAKEUPTIMER_EVENT_SET) != null) {
            onTimerSet();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both listeners keeps replies away while the fragment is not resumed.
        // SettingsVisibilityListener in particular needs the fragment's view.
        linkService.setSleepListener(null);
        linkService.setMusicPlayingListener(null);
    }
}
