/*
 * Creates the SQLite schema behind DatabaseProvider: three tables whose names match the provider's
 * URI paths and whose columns match the entities' @ColumnName values. Each table has an
 * autoincrement _id, which the DAOs and the provider use as the row key. With version 1 and an
 * empty onUpgrade, this DDL runs only when the database file does not exist yet.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(final Context context) {
        // Opens the file database.db with the default cursor factory at schema version 1.
        super(context, "database.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        // Every column here is not null, so an insert that lacks any of them fails and the
        // provider's db.insert returns -1.
        final StringBuilder createWakeupSettingsTable = new StringBuilder();
        createWakeupSettingsTable.append("create table ");
        createWakeupSettingsTable.append("WakeupSettings");
        createWakeupSettingsTable.append("(");
        createWakeupSettingsTable.append(BaseColumns._ID + " integer primary key autoincrement, ");
        createWakeupSettingsTable.append("alarmSwitch" + " integer not null, ");
        createWakeupSettingsTable.append("repeatSunday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatMonday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatTuesday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatWednesday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatThursday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatFriday" + " integer not null, ");
        createWakeupSettingsTable.append("repeatSaturday" + " integer not null, ");
        createWakeupSettingsTable.append("wakeupTimeHour" + " integer not null, ");
        createWakeupSettingsTable.append("wakeupTimeMinute" + " integer not null, ");
        createWakeupSettingsTable.append("volume" + " integer not null, ");
        createWakeupSettingsTable.append("lighting" + " integer not null, ");
        // The last column has no trailing comma before the closing parenthesis, so a column added
        // after it needs one.
        createWakeupSettingsTable.append("dbUpdateTime" + " integer not null ");
        createWakeupSettingsTable.append(")");
        createWakeupSettingsTable.append(";");
        db.execSQL(createWakeupSettingsTable.toString());

        // wakeupSettingId holds a WakeupSettings _id, but no foreign key constraint links the two
        // tables, so members are removed only by an explicit delete.
        final StringBuilder createWakeupPlaylistMemberTable = new StringBuilder();
        createWakeupPlaylistMemberTable.append("create table ");
        createWakeupPlaylistMemberTable.append("WakeupPlaylistMember");
        createWakeupPlaylistMemberTable.append("(");
        createWakeupPlaylistMemberTable.append(BaseColumns._ID + " integer primary key autoincrement, ");
        createWakeupPlaylistMemberTable.append("wakeupSettingId" + " integer not null, ");
        // audioTitle is the only nullable column in the schema.
        createWakeupPlaylistMemberTable.append("audioTitle" + " text, ");
        createWakeupPlaylistMemberTable.append("audioFile" + " text not null, ");
        createWakeupPlaylistMemberTable.append("playOrder" + " integer not null ");
        createWakeupPlaylistMemberTable.append(")");
        createWakeupPlaylistMemberTable.append(";");
        db.execSQL(createWakeupPlaylistMemberTable.toString());

        final StringBuilder createSystemSettingsTable = new StringBuilder();
        createSystemSettingsTable.append("create table ");
        createSystemSettingsTable.append("SystemSettings");
        createSystemSettingsTable.append("(");
        createSystemSettingsTable.append(BaseColumns._ID + " integer primary key autoincrement, ");
        // settingName has no unique constraint; one row per name depends on SettingDao looking the
        // name up before it writes.
        createSystemSettingsTable.append("settingName" + " text not null, ");
        createSystemSettingsTable.append("settingValue" + " integer not null");
        createSystemSettingsTable.append(")");
        createSystemSettingsTable.append(";");
        db.execSQL(createSystemSettingsTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // nothing to do.
    }
}
