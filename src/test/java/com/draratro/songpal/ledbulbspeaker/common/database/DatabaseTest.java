/*
 * Exercises the app's DAOs against the real content provider and SQLite under Robolectric:
 * settings stored by name, alarm rows with their per-alarm playlists, cursors closed by every DAO
 * read, and single-row URI queries. Each test starts from an empty database, so the counts and
 * defaults it checks are exact.
 */
package com.draratro.songpal.ledbulbspeaker.common.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupPlaylistDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.database.sqlite.DatabaseProvider;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    /**
     * Provider authority, used both to reach the provider instance and to build content URIs by
     * hand.
     */
    private static final String AUTHORITY = "com.draratro.songpal.ledbulbspeaker";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void settingsAreStoredByName() {
        SettingDao dao = new SettingDao(context);
        // Names with no row read as false and 0.
        assertFalse(dao.isEulaAgreed());
        assertFalse(dao.isAppInterlockEnabled());
        assertEquals(0, dao.getNotifyColor());

        // A positive return is taken as success of the first write for this name.
        assertTrue(dao.saveSetting("settingNameEulaAgreed", 1) > 0);
        dao.setAppInterlockSwitch(true);
        dao.saveSetting("settingNameNotifyColor", 40);
        dao.saveSetting("settingNameNotifyColor", 77);
        dao.setFwUpdateFlag(1);

        assertTrue(dao.isEulaAgreed());
        assertTrue(dao.isAppInterlockEnabled());
        assertEquals(77, dao.getNotifyColor());
        assertTrue(dao.isFwUpdateFlagSet());
        // one row per name: the second colour updated the first
        assertEquals(4, dao.findAll().size());

        dao.setAppInterlockSwitch(false);
        assertFalse(dao.isAppInterlockEnabled());
    }

    /**
     * Builds an alarm with only Monday repeating, so the other repeat days keep their default and
     * read back false.
     */
    private static WakeupSetting alarm(boolean on, int hour) {
        WakeupSetting s = new WakeupSetting();
        s.alarmSwitch = on;
        s.repeatMonday = true;
        s.wakeupTimeHour = hour;
        s.wakeupTimeMinute = 30;
        s.volume = 15;
        s.lighting = 32;
        s.dbUpdateTime = 1234L;
        return s;
    }

    @Test
    public void alarmsAndPlaylistsRoundTrip() {
        WakeupSettingDao settings = new WakeupSettingDao(context);
        long on = settings.insert(alarm(true, 7));
        long off = settings.insert(alarm(false, 8));

        // Reading back by the id that insert returned checks that the boolean and long columns map
        // both ways.
        WakeupSetting read = settings.findById(on);
        assertTrue(read.alarmSwitch);
        assertTrue(read.repeatMonday);
        assertFalse(read.repeatSunday);
        assertEquals(7, read.wakeupTimeHour);
        assertEquals(30, read.wakeupTimeMinute);
        assertEquals(1234L, read.dbUpdateTime);

        List<WakeupSetting> enabled = settings.findEnabledAlarms();
        assertEquals(1, enabled.size());
        assertEquals(on, enabled.get(0).id);

        read.alarmSwitch = false;
        // update returns the number of rows changed, 1 for an existing id; the enabled query must
        // then drop this alarm.
        assertEquals(1, settings.update(read));
        assertEquals(0, settings.findEnabledAlarms().size());

        // Each playlist DAO is bound to one alarm id; its reads and deletes only see that alarm's
        // members.
        WakeupPlaylistDao playlist = new WakeupPlaylistDao(context, on);
        for (int i = 0; i < 3; i++) {
            WakeupPlaylistMember m = new WakeupPlaylistMember();
            m.wakeupSettingId = on;
            m.audioTitle = "track" + i;
            m.audioFile = "content://media/external/audio/media/" + i;
            // Every row is given 5, so the order read back cannot come from the caller's value.
            m.playOrder = 5;
            playlist.insert(m);
        }
        // One member on the other alarm checks that counts and deletes stay within an alarm.
        new WakeupPlaylistDao(context, off).insert(member(off));

        List<WakeupPlaylistMember> members = playlist.findAll();
        assertEquals(3, members.size());
        // the provider renumbers playOrder 1..n within the alarm, in insertion order
        for (int i = 0; i < 3; i++) {
            assertEquals("track" + i, members.get(i).audioTitle);
            assertEquals(i + 1, members.get(i).playOrder);
        }

        // Returns the rows deleted: the three members of this alarm, leaving the other alarm's
        // member in place.
        assertEquals(3, playlist.deleteByWakeupSettingId());
        assertEquals(0, playlist.findAll().size());
        assertEquals(1, new WakeupPlaylistDao(context, off).findAll().size());
        assertEquals(1, settings.deleteById(off));
        assertEquals(1, settings.findAll().size());
    }

    private static WakeupPlaylistMember member(long settingId) {
        WakeupPlaylistMember m = new WakeupPlaylistMember();
        m.wakeupSettingId = settingId;
        m.audioFile = "/music/a.mp3";
        return m;
    }

    @Test
    public void everyCursorIsClosed() throws Exception {
        // dbHelper is private; reflection reaches the helper that the provider uses.
        Field f = DatabaseProvider.class.getDeclaredField("dbHelper");
        f.setAccessible(true);
        SQLiteOpenHelper helper = (SQLiteOpenHelper) f.get(context.getContentResolver()
                .acquireContentProviderClient(AUTHORITY).getLocalContentProvider());
        List<Cursor> cursors = new ArrayList<>();
        // Closing first lets the new open params take effect: they are used when the next DAO call
        // reopens the database.
        helper.close();
        // The factory builds the usual SQLiteCursor but records each one, so the test can check
        // every cursor the DAOs created.
        helper.setOpenParams(new SQLiteDatabase.OpenParams.Builder().setCursorFactory((db, d, t, q) -> {
            Cursor c = new SQLiteCursor(d, t, q);
            cursors.add(c);
            return c;
        }).build());

        SettingDao settings = new SettingDao(context);
        settings.saveSetting("settingNameNotifyColor", 3);
        assertEquals(3, settings.getNotifyColor());
        WakeupSettingDao alarms = new WakeupSettingDao(context);
        long id = alarms.insert(alarm(true, 7));
        new WakeupPlaylistDao(context, id).insert(member(id));
        assertEquals(7, alarms.findById(id).wakeupTimeHour);
        assertEquals(1, alarms.findAll().size());
        assertEquals(1, alarms.findEnabledAlarms().size());
        // The count pins how many queries the calls above make; adding or removing a query in a
        // DAO changes it.
        assertEquals(6, cursors.size());
        for (Cursor c : cursors) {
            assertTrue(c.isClosed());
        }
    }

    @Test
    public void singleRowUriQueriesThatRow() {
        WakeupSettingDao alarms = new WakeupSettingDao(context);
        alarms.insert(alarm(true, 7));
        // A second row makes the check meaningful: a query that ignored the id segment would
        // return 2.
        long id = alarms.insert(alarm(true, 8));
        Cursor c = context.getContentResolver().query(
                Uri.parse("content://" + AUTHORITY + "/WakeupSettings/" + id), null, null, null, null);
        assertEquals(1, c.getCount());
        c.close();
    }
}
