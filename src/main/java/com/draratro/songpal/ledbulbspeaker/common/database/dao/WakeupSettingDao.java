/*
 * Adds to the generic wakeup-setting access a query for the alarms whose switch is on.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;

import java.util.ArrayList;
import java.util.List;

public class WakeupSettingDao extends BaseEntityDao<WakeupSetting> {
    public WakeupSettingDao(Context context) {
        super(context);
    }

    public List<WakeupSetting> findEnabledAlarms() {
        final ContentResolver resolver = getContext().getContentResolver();
        // The argument is bound as the text "1", and the integer affinity of alarmSwitch makes
        // SQLite compare it as the number 1. Rows with the highest ids come first, and the list is
        // null only when no cursor is returned.
        final Cursor c = resolver.query(getContentUri(), null,
                "alarmSwitch" + "=?",
                new String[] { String.valueOf(1) },
                BaseColumns._ID + " DESC");

        List<WakeupSetting> result = null;
        try {
            if (c != null) {
                result = new ArrayList<>();
                while (c.moveToNext()) {
                    result.add(readEntity(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }
}
