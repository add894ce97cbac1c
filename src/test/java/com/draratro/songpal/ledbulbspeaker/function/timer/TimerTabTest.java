/*
 * Drives the app's TIMER tab end to end under Robolectric, the way a user would. Each test
 * launches the host activity with a connected bulb through HostLaunch and switches to the timer
 * tab. It then clicks rows, dialogs, switches and menu items, and checks what reaches the bulb,
 * the preference store, the wake-up database and the alarm manager. The private helpers set the
 * path: openTimerTab waits for the sleep-timer exchanges to settle, row and clickRow scroll and
 * click list rows, dialog fetches a DialogFragment's AlertDialog by tag, and ok presses its
 * positive button. Waits go through Looping.until; an always-true condition serves as one pass, so
 * queued clicks get handled.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.Looping;
import com.draratro.songpal.ledbulbspeaker.PinnedClock;
import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupPlaylistDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;
import com.draratro.songpal.ledbulbspeaker.core.MemoryCache;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.library.SettingSelectFragment;
import com.draratro.songpal.ledbulbspeaker.function.library.TrackListFragment;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.ChoiceAdapter;
import com.draratro.songpal.linkservice.client.LedBulbClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimerTabTest {
    /**
     * Shared by every helper: its app, bulb and launch() back the activity, the media inserts and
     * the checks on what the bulb received.
     */
    private final HostLaunch launch = new HostLaunch();
    /**
     * Stays null unless a test pins the time; stop() restores it only when it was set.
     */
    private PinnedClock clock;
    /**
     * Set by openTimerTab, so content() and any check on the activity must run after it.
     */
    private QuincyPluginActivity activity;

    /**
     * Stops the launch first and then undoes the pinned clock, so the next test starts with
     * neither a running launch nor a fixed time.
     */
    @After
    public void stop() throws Exception {
        launch.stop();
        if (clock != null) {
            clock.restore();
        }
    }

    /**
     * Stores the EULA setting, connects the bulb, launches the activity and selects tab 2. Returns
     * the TimerFragment found among the tab content's child fragments, and fails if none is there.
     */
    private TimerFragment openTimerTab() {
        // The service refuses requests until this setting exists (see
        // requestsAreRefusedUntilTheEulaIsAgreed in LinkServiceTest), so it must be saved before
        // connecting.
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.connectBulb();
        activity = launch.launch();
        // The light-mode screen shows first, and the tab host is only switched once it is up.
        Looping.until("light mode", () -> content() instanceof LightModeFragment);
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Without this, a sleep-timer reply arriving late could overwrite values a test has just
        // set or is about to check.
        settleSleepReports();
        // The TimerFragment is a child of the tab's content fragment, not of the activity's
        // fragment manager.
        for (Fragment f : content().getChildFragmentManager().getFragments()) {
            if (f instanceof TimerFragment) {
                return (TimerFragment) f;
            }
        }
        throw new AssertionError("no timer fragment");
    }

    /**
     * Waits until the app has handled the bulb's answers to its two sleep-timer requests (tab
     * resumed, tab shown): a probe client's own request is answered after them.
     */
    private void settleSleepReports() {
        // Counts received frames equal to this exact byte sequence; two of them mean both of the
        // app's requests have reached the bulb.
        Looping.until("sleep requests", () -> launch.bulb.received.stream()
                .filter(p -> Arrays.equals(p, new byte[] {(byte) 0x82, 1, 0x41, 1})).count() >= 2);
        // A separate client whose own request is queued after the app's two. Its answer therefore
        // shows the earlier answers have been handled.
        LedBulbClient probe = new LedBulbClient();
        AtomicBoolean answered = new AtomicBoolean();
        probe.setSleepListener((on, minutes) -> answered.set(true));
        // The probe sends its request only once its startup callback fires, and both listeners are
        // in place before it binds.
        probe.setStartupListener(probe::requestSleepTimer);
        probe.bindService(launch.app);
        Looping.until("probe answered", answered::get);
    }

    private Fragment content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.quincyPluginContent);
    }

    /** The row on the screen, scrolled into view. */
    private static View row(ListView list, int position) {
        list.setSelection(position);
        Looping.until("row " + position, () -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void clickRow(ListView list, int position) {
        // Uses the row's own view and position, with id 0, just as a user's tap would reach the
        // item click listener; the following pass lets that listener run.
        list.performItemClick(row(list, position), position, 0);
        Looping.until("click", () -> true);
    }

    private static AlertDialog dialog(Fragment parent, String tag) {
        // Fragment transactions commit later on the looper, so the tagged dialog fragment may not
        // exist right after the click that opens it.
        Looping.until(tag, () -> parent.getChildFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Presses OK; the dialog hands the click to its listener through the looper. */
    private static void ok(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Looping.until("OK handled", () -> true);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Inserts a row into the test media store. */
    private Uri add(Uri table, Object... columnsAndValues) {
        ContentValues v = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            v.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
        }
        return launch.app.getContentResolver().insert(table, v);
    }

    private Uri addSong(String title, long artistId, String artist, long albumId, String album) {
        return add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", title, "artist_id", artistId,
                "artist", artist, "album_id", albumId, "album", album);
    }

    /** Opens the add-alarm screen from the TIMER tab's add row (no alarms yet: row 4). */
    private WakeupTimerFragment openNewAlarm() {
        TimerFragment timer = openTimerTab();
        clickRow(timer.getView().findViewById(R.id.timer_list), 4);
        Looping.until("alarm screen", () -> content() instanceof WakeupTimerFragment);
        return (WakeupTimerFragment) content();
    }

    private static ListView settingRows(WakeupTimerFragment edit) {
        return edit.getView().findViewById(R.id.list_view);
    }

    /** From the alarm's add-track row to the music picker's main menu entry MENU (0 artists, 1 albums, 2 songs). */
    private Fragment pickFromMenu(WakeupTimerFragment edit, int menu) {
        ListView rows = settingRows(edit);
        clickRow(rows, rows.getCount() - 1);
        Looping.until("music picker", () -> content() instanceof SettingSelectFragment);
        Fragment picker = content();
        clickRow(picker.getView().findViewById(R.id.main_menu_list), menu);
        return picker.getChildFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private void pickSong(Fragment songs, int position) {
        clickRow(songs.getView().findViewById(R.id.album_list), position);
        // Waiting for the alarm screen to be resumed, not only present, keeps the next click from
        // landing on a screen still being torn down.
        Looping.until("back to the alarm", () -> content() instanceof WakeupTimerFragment && content().isResumed());
    }

    @Test
    public void sleepSwitchAndChosenDurationReachTheBulbAndItsReportShows() {
        // Set before the tab opens so that the bulb's first sleep report already carries 45.
        launch.bulb.sleepMinutes = 45;
        TimerFragment timer = openTimerTab();
        ListView list = timer.getView().findViewById(R.id.timer_list);
        // Row 1 of the timer list is the sleep-timer row; its description shows the reported
        // duration.
        Looping.until("bulb's sleep timer shown", () -> text(row(list, 1), R.id.itemDesc).equals("45 min"));
        // a reported time outside the presets becomes the manual time
        assertEquals(45, PreferenceUtils.getManualSleepTime(activity));

        // Turning the switch on sends the current duration, 45, along with the on status.
        row(list, 1).findViewById(R.id.switchItem).performClick();
        Looping.until("sleep timer on", () -> launch.bulb.sleepStatus == 1 && launch.bulb.sleepMinutes == 45);

        clickRow(list, 1);
        AlertDialog choices = dialog(timer, "DIALOG_SLEEP_TIMER");
        // Choice row 3 is the 90-minute preset, as the wait below shows.
        clickRow(choices.findViewById(R.id.listView), 3);
        ok(choices);
        Looping.until("90 min", () -> launch.bulb.sleepMinutes == 90 && launch.bulb.sleepStatus == 1);
        // Picking a preset leaves the stored manual time at the 45 it got from the report.
        assertEquals(45, PreferenceUtils.getManualSleepTime(activity));

        // the bulb's report (event 3601: off, 30 min) shows in the row
        launch.bulb.send((byte) 2, (byte) 1, (byte) 0x41, (byte) 0x01, (byte) 3, (byte) 0, (byte) 0, (byte) 30);
        Looping.until("report shown", () -> text(row(list, 1), R.id.itemDesc).equals("30 min"));
        // The same report also turns the row's switch off.
        assertFalse(((Switch) row(list, 1).findViewById(R.id.switchItem)).isChecked());
    }

    @Test
    public void manualDurationFromThePickerReachesTheBulb() {
        TimerFragment timer = openTimerTab();
        clickRow(timer.getView().findViewById(R.id.timer_list), 1);
        AlertDialog choices = dialog(timer, "DIALOG_SLEEP_TIMER");
        ListView options = choices.findViewById(R.id.listView);
        // The last choice row opens the manual-time dialog, which is a child of the choice
        // dialog's fragment, not of the timer fragment.
        clickRow(options, options.getCount() - 1);
        Fragment choiceDialog = timer.getChildFragmentManager().findFragmentByTag("DIALOG_SLEEP_TIMER");
        AlertDialog manual = dialog(choiceDialog, "DIALOG_MANUAL_CHANGE_TIME");
        NumberPicker picker = manual.findViewById(R.id.number_picker);
        // The picker runs from 1 to 36; value 5 is shown and sent as 25 min below.
        assertEquals(Arrays.asList(1, 36), Arrays.asList(picker.getMinValue(), picker.getMaxValue()));
        picker.setValue(5);
        ok(manual);
        Looping.until("manual row", () -> text(row(options, options.getCount() - 1), R.id.customTimerListLabel).equals("25 min"));

        // Only OK on the choice dialog sends the time; OK on the manual dialog just updates the
        // manual row's label.
        ok(choices);
        Looping.until("25 min", () -> launch.bulb.sleepMinutes == 25);
        assertEquals(25, PreferenceUtils.getManualSleepTime(activity));
    }

    @Test
    public void aRecycledDurationRowShowsItsOwnDuration() {
        ChoiceAdapter adapter = new ChoiceAdapter(launch.app, 30);
        ListView parent = new ListView(launch.app);
        // The row built for position 0 is passed back as convertView for position 1, the way a
        // scrolling list recycles rows; the label must still come from position 1.
        View first = adapter.getView(0, null, parent);
        View reused = adapter.getView(1, first, parent);
        assertEquals("30 min", text(reused, R.id.timerListLabel));
    }

    @Test
    public void savingANewAlarmStoresItWithItsTrackAndArmsTheNextMatchingTime() {
        // Saturday 23:00, so any 06:30 alarm has already passed for today.
        clock = new PinnedClock(Calendar.SATURDAY, 23, 0);
        // Registers the test media provider under the "media" authority, so the MediaStore URIs
        // below resolve to it.
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        Uri song = addSong("Morning", 7, "Band", 9, "First");
        WakeupTimerFragment edit = openNewAlarm();

        clickRow(settingRows(edit), 0);
        AlertDialog time = dialog(edit, "DIALOG_TIMESETTING_KEY");
        // Picker 1 holds the hour and picker 2 the minutes; the alarm below stores 6 and 30.
        time.<NumberPicker>findViewById(R.id.number_picker_1).setValue(6);
        time.<NumberPicker>findViewById(R.id.number_picker_2).setValue(30);
        ok(time);

        clickRow(settingRows(edit), 1);
        Looping.until("weekdays", () -> content() instanceof DayOfWeekFragment);
        ListView days = content().getView().findViewById(R.id.day_list);
        // Day rows 1 and 6 turn on Monday and Saturday, per the stored repeat flags; Sunday stays
        // off.
        row(days, 1).performClick();
        row(days, 6).performClick();
        content().getView().findViewById(R.id.save_btn).performClick();
        Looping.until("back to the alarm", () -> content() == edit && edit.isResumed());

        // Menu entry 2 lists songs; song 0 is the only one, "Morning".
        pickSong(pickFromMenu(edit, 2), 0);
        edit.getView().findViewById(R.id.save_text_view).performClick();
        // Saving asks for confirmation, and the alarm is stored only after OK. The app then goes
        // back to the light-mode screen.
        ok(dialog(edit, "DIALOG_CONFIRM_KEY"));
        Looping.until("timer tab again", () -> content() instanceof LightModeFragment);

        List<WakeupSetting> alarms = new WakeupSettingDao(activity).findAll();
        assertEquals(1, alarms.size());
        WakeupSetting alarm = alarms.get(0);
        // Volume 15 and lighting 32 are never set by the test; they are the values a new alarm is
        // saved with.
        assertEquals(Arrays.asList(6, 30, true, true, false, 15, 32), Arrays.asList(alarm.wakeupTimeHour,
                alarm.wakeupTimeMinute, alarm.repeatMonday, alarm.repeatSaturday, alarm.repeatSunday,
                alarm.volume, alarm.lighting));
        List<WakeupPlaylistMember> tracks = new WakeupPlaylistDao(activity, alarm.id).findAll();
        assertEquals(1, tracks.size());
        assertEquals(Arrays.asList("Morning", song.toString()), Arrays.asList(tracks.get(0).audioTitle, tracks.get(0).audioFile));
        // Saturday 23:00: today's 06:30 has passed, so Monday 06:30
        ShadowAlarmManager alarmManager = shadowOf(activity.getSystemService(AlarmManager.class));
        Looping.until("armed", () -> alarmManager.peekNextScheduledAlarm() != null);
        // Day 2 is Calendar.MONDAY, and trigger times are compared in whole seconds.
        assertEquals(PinnedClock.secondsAt(2, 6, 30), alarmManager.peekNextScheduledAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void musicPickerListsArtistsAndAlbumsAndTheChosenSongsBecomeTracks() {
        Robolectric.setupContentProvider(TestMediaProvider.class, "media");
        // Artists and albums are inserted with fixed ids so the songs below can point at them
        // through artist_id and album_id.
        add(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "_id", 7, "artist", "Band A");
        add(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, "_id", 8, "artist", "Band B");
        add(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id", 9, "album", "First", "artist", "Band A");
        add(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, "_id", 10, "album", "Second", "artist", "Band B");
        addSong("Morning", 7, "Band A", 9, "First");
        addSong("Noon", 8, "Band B", 10, "Second");
        WakeupTimerFragment edit = openNewAlarm();

        Fragment artists = pickFromMenu(edit, 0);
        ListView artistRows = artists.getView().findViewById(R.id.album_list);
        // Row 1 is "Band B", the second of the two artists inserted.
        assertEquals("Band B", text(row(artistRows, 1), R.id.setting_itemLabel));
        clickRow(artistRows, 1);
        Looping.until("artist's songs", () -> content() instanceof TrackListFragment);
        ListView songs = content().getView().findViewById(R.id.album_list);
        // The artist's track list holds only that artist's one song, "Noon".
        assertEquals(1, songs.getCount());
        pickSong(content(), 0);

        Fragment albums = pickFromMenu(edit, 1);
        ListView albumRows = albums.getView().findViewById(R.id.album_list);
        ImageView art = row(albumRows, 0).findViewById(R.id.list_item_album_art);
        // the first song has no embedded picture: the placeholder shows
        Looping.until("album art", () -> ((BitmapDrawable) art.getDrawable()).getBitmap() != null);
        assertEquals("First", text(row(albumRows, 0), R.id.list_item_album_title));
        clickRow(albumRows, 0);
        Looping.until("album's songs", () -> content() instanceof TrackListFragment);
        pickSong(content(), 0);

        List<String> titles = new ArrayList<>();
        // Tracks are kept in the order they were picked, artist's song first and album's song
        // second.
        for (WakeupPlaylistMember track : edit.tracks) {
            titles.add(track.audioTitle);
        }
        assertEquals(Arrays.asList("Noon", "Morning"), titles);
        // With two tracks, settings rows 6 and 7 hold them, so row 7 is the second one picked.
        assertEquals("Morning", text(row(settingRows(edit), 7), R.id.title_text_view));
    }

    @Test
    public void theAlbumArtCacheIsLimitedInBytes() {
        MemoryCache<Bitmap> cache = MemoryCache.getInstance();
        // two 32 MB pictures do not fit in 50 MB
        cache.put("first", Bitmap.createBitmap(4096, 2048, Bitmap.Config.ARGB_8888));
        cache.put("second", Bitmap.createBitmap(4096, 2048, Bitmap.Config.ARGB_8888));
        assertNull(cache.get("first"));
        assertNotNull(cache.get("second"));
    }

    /**
     * Stores an alarm that is switched on and repeats on Monday at the given hour, with other
     * fields left at their defaults. Returns its database id.
     */
    private long storeAlarm(int hour) {
        WakeupSetting s = new WakeupSetting();
        s.alarmSwitch = true;
        s.repeatMonday = true;
        s.wakeupTimeHour = hour;
        return new WakeupSettingDao(launch.app).insert(s);
    }

    private void storeTrack(long alarm, String title) {
        WakeupPlaylistMember track = new WakeupPlaylistMember();
        track.wakeupSettingId = alarm;
        track.playOrder = 99; // after the tracks stored before
        track.audioTitle = title;
        // Every stored track points at the same media URI; only the title tells them apart in the
        // checks.
        track.audioFile = "content://media/external/audio/media/1";
        new WakeupPlaylistDao(launch.app, alarm).insert(track);
    }

    @Test
    public void editingAnAlarmUpdatesItAndReplacesItsPlaylist() {
        long stored = storeAlarm(6);
        storeTrack(stored, "Morning");
        storeTrack(stored, "Noon");
        TimerFragment timer = openTimerTab();
        // Row 4 now opens the stored alarm rather than a new one.
        clickRow(timer.getView().findViewById(R.id.timer_list), 4);
        Looping.until("alarm screen", () -> content() instanceof WakeupTimerFragment);
        WakeupTimerFragment edit = (WakeupTimerFragment) content();
        // Row 6 is the alarm's first track, "Morning", which is then removed.
        assertEquals("Morning", text(row(settingRows(edit), 6), R.id.title_text_view));
        row(settingRows(edit), 6).findViewById(R.id.remove_button).performClick();

        clickRow(settingRows(edit), 0);
        AlertDialog time = dialog(edit, "DIALOG_TIMESETTING_KEY");
        time.<NumberPicker>findViewById(R.id.number_picker_1).setValue(8);
        ok(time);
        edit.getView().findViewById(R.id.save_text_view).performClick();
        ok(dialog(edit, "DIALOG_CONFIRM_KEY"));
        Looping.until("timer tab again", () -> content() instanceof LightModeFragment);

        List<WakeupSetting> alarms = new WakeupSettingDao(activity).findAll();
        // The id is unchanged, so saving updated the stored alarm instead of inserting a new one;
        // the hour is the new 8.
        assertEquals(Arrays.asList(stored, 8L), Arrays.asList(alarms.get(0).id, (long) alarms.get(0).wakeupTimeHour));
        List<WakeupPlaylistMember> tracks = new WakeupPlaylistDao(activity, stored).findAll();
        assertEquals(1, tracks.size());
        // Only "Noon" is left, so the stored playlist was replaced by the edited one, not added
        // to.
        assertEquals("Noon", tracks.get(0).audioTitle);
    }

    @Test
    public void theRowSwitchTurnsAnAlarmOffAndTheDeleteScreenRemovesAlarms() {
        long first = storeAlarm(6);
        long second = storeAlarm(7);
        TimerFragment timer = openTimerTab();
        ListView list = timer.getView().findViewById(R.id.timer_list);
        // Row 4 is the first stored alarm; its switch turns only that alarm off in the database.
        row(list, 4).findViewById(R.id.wake_up_item_switch).performClick();
        WakeupSettingDao dao = new WakeupSettingDao(activity);
        Looping.until("first alarm off", () -> !dao.findById(first).alarmSwitch);
        assertTrue(dao.findById(second).alarmSwitch);

        // The options menu is rebuilt so the visibility of the delete item reflects the alarms now
        // stored.
        activity.invalidateOptionsMenu();
        Looping.until("menu", () -> true);
        assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.menu_delete_timers).isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_delete_timers));
        Looping.until("delete screen", () -> content() instanceof WakeupTimerDeleteFragment);
        ListView rows = content().getView().findViewById(R.id.wakeup_timer_list);
        // Row 2 of the delete list is the second stored alarm, as the one left afterwards shows.
        row(rows, 2).findViewById(R.id.control_panel_item_delete).performClick();
        // The deletion is applied only when the panel's delete button is pressed; the app then
        // returns to the light-mode screen.
        content().getView().findViewById(R.id.control_panel_delete).performClick();
        Looping.until("timer tab again", () -> content() instanceof LightModeFragment);

        List<WakeupSetting> left = dao.findAll();
        assertEquals(1, left.size());
        assertEquals(first, left.get(0).id);
    }
}
