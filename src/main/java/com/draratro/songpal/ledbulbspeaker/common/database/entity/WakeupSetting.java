/*
 * Row model for one wakeup alarm: an on/off switch, a repeat flag for each weekday, the time as a
 * separate hour and minute, a volume, a lighting value and an update time. Each field maps to a
 * not-null integer column of WakeupSettings, booleans included.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.entity;

import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.orm.ColumnName;
import com.draratro.songpal.ledbulbspeaker.common.database.orm.ContentUri;

import java.io.Serializable;

@ContentUri("content://com.draratro.songpal.ledbulbspeaker/WakeupSettings")
public class WakeupSetting implements Serializable {

    @ColumnName(BaseColumns._ID)
    public long id;

    /**
     * Kept in an integer column; findEnabledAlarms selects the rows where it equals 1.
     */
    @ColumnName("alarmSwitch")
    public boolean alarmSwitch;

    @ColumnName("repeatSunday")
    public boolean repeatSunday;

    @ColumnName("repeatMonday")
    public boolean repeatMonday;

    @ColumnName("repeatTuesday")
    public boolean repeatTuesday;

    @ColumnName("repeatWednesday")
    public boolean repeatWednesday;

    @ColumnName("repeatThursday")
    public boolean repeatThursday;

    @ColumnName("repeatFriday")
    public boolean repeatFriday;

    @ColumnName("repeatSaturday")
    public boolean repeatSaturday;

    @ColumnName("wakeupTimeHour")
    public int wakeupTimeHour;

    @ColumnName("wakeupTimeMinute")
    public int wakeupTimeMinute;

    @ColumnName("volume")
    public int volume;

    @ColumnName("lighting")
    public int lighting;

    @ColumnName("dbUpdateTime")
    public long dbUpdateTime;
}
