/*
 * Lets the user create or edit one wakeup alarm: its time, repeat days, volume, LED lighting and a
 * playlist of tracks. onCreate takes the setting from the arguments, or makes a new one with
 * defaults when there is none. When editing it loads the playlist from the database, and after
 * re-creation it restores both from saved state. onCreateView hands the setting and tracks to an
 * AlarmSettingAdapter. Changes come back through onTimeSet, onTrackRemoved and the result bundles
 * that onResume reads, and each of these edits setting or tracks and calls refreshList.
 * saveWakeupSetting writes the setting and its playlist, either inserting them or updating them
 * according to its flag.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupPlaylistDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;
import com.draratro.songpal.ledbulbspeaker.function.library.SettingSelectFragment;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.ResetCallback;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.TimePickerCallback;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WakeupTimerFragment extends PluginFragment implements ResetCallback,
        TimePickerCallback, TrackListener {
    private static final String TAG = WakeupTimerFragment.class.getSimpleName();

    private View view;
    /**
     * Playlist being edited. It is replaced by the database list when editing and by saved state
     * on re-creation. It is null after a failed database load.
     */
    List<WakeupPlaylistMember> tracks = new ArrayList<>();
    /**
     * Repeat days as Calendar day constants, handed to DayOfWeekFragment and refreshed by
     * applyWeekdays.
     */
    private final List<Integer> weekdays = new ArrayList<>();
    /**
     * The same object is given to the adapter, so slider changes made there land here without any
     * copy.
     */
    WakeupSetting setting;
    /**
     * Set true only when an existing alarm is being edited, and carried across re-creation through
     * the saved state.
     */
    boolean updateFlag = false;

    public WakeupTimerFragment() {
        // Required empty public constructor
    }

    /**
     * Rebuilds weekdays from the setting's flags first, so the picker opens with the current
     * selection; a weekday result is read back in onResume.
     */
    final void showWeekdayDialog() {
        weekdays.clear();
        weekdays.addAll(weekdaysOf(setting));

        replaceContent(DayOfWeekFragment.newInstance(weekdays), "BACK_STACK_WAKE_UP_TIMER_SETTING");
    }

    final void showSoundPicker() {
        replaceContent(SettingSelectFragment.newInstance(-1L), "BACK_STACK_WAKE_UP_TIMER_SETTING");
    }

    /**
     * Pushes the current setting and tracks into the adapter and enables Save only when at least
     * one track exists; it needs the list that setupView created.
     */
    private void refreshList() {
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        AlarmSettingAdapter adapter = (AlarmSettingAdapter) listView.getAdapter();
        adapter.updateSettings(setting, tracks);

        if(tracks != null && 0 < tracks.size()) {
            view.findViewById(R.id.save_text_view).setEnabled(true);
        } else {
            view.findViewById(R.id.save_text_view).setEnabled(false);
        }
    }

    /**
     * The setting travels in the arguments as a Serializable; a null setting makes onCreate start
     * a new alarm.
     */
    public static WakeupTimerFragment newInstance(WakeupSetting setting) {
        WakeupTimerFragment fragment = new WakeupTimerFragment();
        Bundle args = new Bundle();
        args.putSerializable("ARGS_WAKEUP_SETTING_ID", setting);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stamps dbUpdateTime, then takes one of two paths. With the flag false it inserts the setting
     * and its members. Otherwise it updates the setting, deletes its old members and reinserts
     * them. Each member's wakeupSettingId and playOrder are overwritten in list order. Returns -1
     * if any step fails; otherwise the new row id on insert, or the update call's result on
     * update.
     */
    Long saveWakeupSetting(WakeupSetting updateSetting,
                                          boolean updateFlag,List<WakeupPlaylistMember> playlistMember) {
        Logger.debug(TAG, "updateDataToDatabase");
       Long dbResult = -1L;

        // WakeupSettingのDAO
        WakeupSettingDao wakeupSettingDao = new WakeupSettingDao(getActivity());
        // 更新日
        Calendar now = Calendar.getInstance();
        updateSetting.dbUpdateTime = now.getTimeInMillis();

        if (!updateFlag) {
            // insertの場合。
            dbResult = wakeupSettingDao.insert(updateSetting);
            if (dbResult == -1) {
                Logger.debug(TAG, "failed to insert WakeupSettings");
            } else {
                Logger.debug(TAG, "success to insert WakeupSettings");

                // WakeupPlaylistMemberのinsert
                WakeupPlaylistDao wakeupPlaylistDao = new WakeupPlaylistDao(getActivity(),
                        dbResult);

                // 新規登録時は playOrder を 2 から振る
                int order = 2;
                // So three new members get playOrder 2, 3 and 4.
                for (WakeupPlaylistMember item : playlistMember) {

                    // The id returned by the setting insert links each member to the new setting
                    // row.
                    item.wakeupSettingId = dbResult;
                    item.playOrder = order;
                    long insertResult = wakeupPlaylistDao.insert(item);
                    if (insertResult == -1) {
                        Logger.debug(TAG, "failed to insert playlist");
                        // A failed member insert makes the save report -1 and skips the remaining
                        // members.
                        dbResult = -1L;
                        break;
                    }
                    order++;
                }
            }
        } else {
            // updateの場合。
            int updateResult = wakeupSettingDao.update(updateSetting);
            if (updateResult == -1) {
                Logger.debug(TAG, "failed to update WakeupSettings");
            } else {
                // On success, the value returned by the update becomes the result.
                dbResult = (long) updateResult;
                WakeupPlaylistDao wakeupPlaylistDao = new WakeupPlaylistDao(getActivity(),
                        updateSetting.id);
                // update時は一旦playlistを削除してから再登録。
                int deleteResult = wakeupPlaylistDao.deleteByWakeupSettingId();
                if (deleteResult == -1) {
                    Logger.debug(TAG, "failed to delete WakeupPlaylistMember");
                    dbResult = -1L;
                } else {
                    // WakeupPlaylistMemberのinsert
                    int order = 0;
                    // Here numbering starts at 0, so three members get playOrder 0, 1 and 2.
                    for (WakeupPlaylistMember item : playlistMember) {
                        item.wakeupSettingId = updateSetting.id;
                        item.playOrder = order;
                        long insertResult = wakeupPlaylistDao.insert(item);
                        if (insertResult == -1) {
                            Logger.debug(TAG, "failed to insert playlist");
                            dbResult = -1L;
                            break;
                        }
                        order++;
                    }
                }
            }
        }


        return dbResult;
    }

    /**
     * Wires the list and the Save and Cancel buttons, sets Save's enabled state from the track
     * count, and requests external-storage read permission with request code 1 when it is not yet
     * granted.
     */
    private void setupView(View view) {
        // 設定内容のリスト
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        AlarmSettingAdapter alarmSettingAdapter = new AlarmSettingAdapter(getContext(), setting, tracks, this);
        listView.setAdapter(alarmSettingAdapter);
        // The item click listener receives the root view as well as the fragment.
        listView.setOnItemClickListener(new AlarmItemClickListener(this,view));

        // 保存ボタン
        view.findViewById(R.id.save_text_view).setOnClickListener(new SaveClickListener(this));

        // キャンセルボタン
        view.findViewById(R.id.cancel_text_view).setOnClickListener(new CancelClickListener(this));

        // 保存ボタンの有効(enable)/無効(disable)切り替え
        if(tracks != null && 0 < tracks.size()) {
            view.findViewById(R.id.save_text_view).setEnabled(true);
        } else {
            view.findViewById(R.id.save_text_view).setEnabled(false);
        }

        // 外部ストレージのパーミッションチェック
        if(ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 許可されていない時はパーミッションをリクエストする
            Logger.debug(TAG,"not android.permission.READ_EXTERNAL_STORAGE");
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Stores the picked days and sets each repeat flag from whether its Calendar constant is in
     * the list, so [2, 6] turns on only Monday and Friday and clears every other day.
     */
    private void applyWeekdays(List<Integer> weekdays) {
        this.weekdays.clear();
        this.weekdays.addAll(weekdays);

        // Calendar.SUNDAY (=1)から順番にチェックしていく
        setting.repeatSunday = weekdays.contains(java.util.Calendar.SUNDAY);
        setting.repeatMonday = weekdays.contains(java.util.Calendar.MONDAY);
        setting.repeatTuesday = weekdays.contains(java.util.Calendar.TUESDAY);
        setting.repeatWednesday = weekdays.contains(java.util.Calendar.WEDNESDAY);
        setting.repeatThursday = weekdays.contains(java.util.Calendar.THURSDAY);
        setting.repeatFriday = weekdays.contains(java.util.Calendar.FRIDAY);
        setting.repeatSaturday = weekdays.contains(java.util.Calendar.SATURDAY);

        refreshList();
    }

    /**
     * Inverse of applyWeekdays, built in Sunday-first order: Monday and Friday flags give [2, 6].
     */
    private List<Integer> weekdaysOf(WakeupSetting setting) {
        List<Integer> days = new ArrayList<>();
        if (setting.repeatSunday) {
            days.add(java.util.Calendar.SUNDAY);
        }
        if (setting.repeatMonday) {
            days.add(java.util.Calendar.MONDAY);
        }
        if (setting.repeatTuesday) {
            days.add(java.util.Calendar.TUESDAY);
        }
        if (setting.repeatWednesday) {
            days.add(java.util.Calendar.WEDNESDAY);
        }
        if (setting.repeatThursday) {
            days.add(java.util.Calendar.THURSDAY);
        }
        if (setting.repeatFriday) {
            days.add(java.util.Calendar.FRIDAY);
        }
        if (setting.repeatSaturday) {
            days.add(java.util.Calendar.SATURDAY);
        }
        return days;
    }

    /**
     * Opens the time dialog under a fixed tag through the child fragment manager; onTimeSet
     * applies the chosen time to the setting.
     */
    void showTimePicker(int currentHourOfDay, int currentMinute) {
        TimePickerDialog dialog = TimePickerDialog.newInstance(currentHourOfDay, currentMinute);
        dialog.showIfNotShown(getChildFragmentManager(), "DIALOG_TIMESETTING_KEY", getBaseActivity());
    }


    /**
     * A null member is skipped, but the list is still refreshed.
     */
    private void addTrack(WakeupPlaylistMember wakeupPlaylistMember) {
        if(wakeupPlaylistMember != null) {
            Logger.debug(TAG, "commitTrack");
            this.tracks.add(wakeupPlaylistMember);
        }

        refreshList();
    }



    @Override
    protected String getScreenTitle() {
        return getString(R.string.title_wakeup_timer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_wakeup_timer_setting, container, false);

        // tracks is null only after a failed playlist load, and then the list and buttons are left
        // unwired.
        if (this.tracks != null) {
            setupView(view);
        }

        return view;
    }

    @Override
    public void onConfirmed() {
        // Leaves the screen by popping this fragment's back-stack entry.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onTimeSet(int hour, int minute) {
        this.setting.wakeupTimeHour = hour;
        this.setting.wakeupTimeMinute = minute;
        refreshList();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the branch because the fresh-start path tests it; after re-creation the
        // saved copy replaces it.
        this.setting = (WakeupSetting) getArguments().getSerializable("ARGS_WAKEUP_SETTING_ID");

        if (savedInstanceState == null) {

            if (this.setting == null)
            {
                // 新規追加。
                this.setting = new WakeupSetting();

                // 現在時刻をセット。
                Calendar now = Calendar.getInstance();
                this.setting.wakeupTimeHour = now.get(Calendar.HOUR_OF_DAY);

                this.setting.wakeupTimeMinute = now.get(Calendar.MINUTE);
                // 固定値をセット。
                this.setting.alarmSwitch = true;
                // Defaults for a new alarm: volume 15 within the 0 to 17 slider range, and
                // lighting 32 at the top of its 0 to 32 range.
                this.setting.volume = 15;
                this.setting.lighting = 32;
            }
            else
            {
                // 既存設定の編集。
                this.updateFlag = true;

                WakeupPlaylistDao wakeUpPlayListDao = new WakeupPlaylistDao(
                        getActivity().getApplicationContext(),
                        setting.id);
                // Loads the stored playlist for this setting id; a null result marks a failed
                // query.
                this.tracks = wakeUpPlayListDao.findAll();
                if (this.tracks  == null) {
                    Logger.debug(TAG,"failed to select SoundList");
                    showCrashDialog();
                }
            }

        } else {
            // Fragmentが作り直されたとき。
            this.updateFlag = savedInstanceState.getBoolean("SAVE_KEY_UPDATE_FLAG");
            this.setting = (WakeupSetting) savedInstanceState.getSerializable("SAVE_KEY_SETTING");
            this.tracks = (List<WakeupPlaylistMember>) savedInstanceState.getSerializable("SAVE_KEY_SOUND_LIST");
        }
    }


    @Override
    public void onTrackRemoved(WakeupPlaylistMember track) {
        // remove uses equals and takes out only the first matching member.
        this.tracks.remove(track);
        refreshList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("SAVE_KEY_UPDATE_FLAG",updateFlag);
        outState.putSerializable("SAVE_KEY_SETTING", this.setting);
        // The list is stored as an ArrayList so it can go into the Bundle as a Serializable.
        outState.putSerializable("SAVE_KEY_SOUND_LIST", (ArrayList<WakeupPlaylistMember>)tracks);

    }

    @Override
    public void onResume() {
        super.onResume();

        // A track picked in the sound picker comes back as a Song. It becomes a member whose id
        // and playOrder are -1 until saving sets playOrder and the setting id.
        Bundle b = getQuincyApplication().takeBundle(WakeUpTimerType.WAKEUPTIMER_TRACKINFO);
        if (b != null) {
            Song info = (Song)b.getSerializable("SAVE_KEY_TRACK");
            WakeupPlaylistMember wakeupPlaylistMember = new  WakeupPlaylistMember();
            wakeupPlaylistMember.audioFile = info.path;
            wakeupPlaylistMember.audioTitle = info.title;
            wakeupPlaylistMember.id = -1L;
            wakeupPlaylistMember.playOrder= -1;
            addTrack(wakeupPlaylistMember);
        }

        // The weekday result, when present, replaces the repeat days; a bundle without the list is
        // ignored.
        b = getQuincyApplication().takeBundle(WakeUpTimerType.WAKEUPTIMER_WEEKDAY);
        if (b != null) {
            ArrayList<Integer> list = b.getIntegerArrayList("SAVE_KEY_DAY_OF_THE_WEEK_LIST");
            if (list != null) {
                applyWeekdays(list);
            }
        }
    }
}
