/*
 * Checks which wake-up alarm the service arms in the alarm manager once the bulb connects, with
 * the EULA setting stored and the clock pinned to Saturday 23:00. Alarms are inserted straight
 * into the database before connecting, so arming happens during the connection. The result is read
 * back with peekNextScheduledAlarm, and the launch and the pinned clock are undone after each
 * test.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.text.format.DateUtils;
import com.draratro.songpal.ledbulbspeaker.HostLaunch;
import com.draratro.songpal.ledbulbspeaker.PinnedClock;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The service arms the next wake-up alarm when the bulb is connected and all set. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {
    private final HostLaunch launch = new HostLaunch();
    /**
     * Pinned when the test instance is built, before any alarm is stored or the bulb connects.
     */
    private final PinnedClock clock = new PinnedClock(Calendar.SATURDAY, 23, 0);
    /**
     * Field initialisers run in order, so launch exists before the DAO and the alarm-manager
     * shadow take its app.
     */
    private final WakeupSettingDao dao = new WakeupSettingDao(launch.app);
    private final ShadowAlarmManager alarms = shadowOf(launch.app.getSystemService(AlarmManager.class));

    @After
    public void stop() throws Exception {
        launch.stop();
        clock.restore();
    }

    /**
     * An alarm with no repeat day, when sunday is false, is a one-off. The updated value records
     * when it was set, which decides whether it is still live.
     */
    private long store(boolean sunday, int hour, long updated) {
        WakeupSetting s = new WakeupSetting();
        s.alarmSwitch = true;
        s.repeatSunday = sunday;
        s.wakeupTimeHour = hour;
        s.dbUpdateTime = updated;
        return dao.insert(s);
    }

    private void connect() {
        new SettingDao(launch.app).saveSetting("settingNameEulaAgreed", 1);
        launch.connectBulb();
    }

    @Test
    public void theEarliestAlarmIsArmedAndAOneOffAlarmPastTodayRingsTomorrow() {
        long now = System.currentTimeMillis();
        store(true, 8, now);
        long oneOff = store(false, 7, now);
        connect();
        // Saturday 23:00: the one-off 07:00 has passed today, so Sunday 07:00, before Sunday's 08:00
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(PinnedClock.secondsAt(1, 7, 0), alarm.getTriggerAtMs() / 1000);
        // The armed intent carries the alarm's id under MUSIC_LIST_ID; -1 would show that the
        // extra is absent.
        assertEquals(oneOff, shadowOf(alarm.operation).getSavedIntent()
                .getLongExtra(ProtocolField.MUSIC_LIST_ID.getName(), -1));
    }

    @Test
    public void aOneOffAlarmSetMoreThanADayBeforeItsNextTimeIsSwitchedOff() {
        // set on Friday 23:00, it rang this morning; the next 07:00 is 32 hours after it was set
        long oneOff = store(false, 7, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        connect();
        // The service switches the stale one-off off in the database and arms nothing in its
        // place.
        assertFalse(dao.findById(oneOff).alarmSwitch);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
