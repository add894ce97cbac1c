/*
 * Reads and deletes the playlist members of one wakeup setting, whose id is fixed at construction.
 * Only findAll and the bulk delete are filtered by that id; the inherited insert, update and
 * single-row methods act on any member.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.dao;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;

import java.util.ArrayList;
import java.util.List;

public class WakeupPlaylistDao extends BaseEntityDao<WakeupPlaylistMember> {

    private final long wakeupSettingId;

    public WakeupPlaylistDao(final Context context, final long wakeupSettingId) {
        super(context);
        this.wakeupSettingId = wakeupSettingId;
    }

    @Override
    public List<WakeupPlaylistMember> findAll() {
        final ContentResolver resolver = getContext().getContentResolver();
        // Ordered by playOrder, with _id breaking ties between equal orders; returns null only
        // when the resolver gives no cursor.
        Cursor c =
                resolver.query(getContentUri(), null, "wakeupSettingId"
                        + "=?", new String[] { String.valueOf(wakeupSettingId) }, "playOrder" +
                " ASC, " + BaseColumns._ID +
                " ASC");
        List<WakeupPlaylistMember> result = null;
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

    public int deleteByWakeupSettingId() {
        final ContentResolver resolver = getContext().getContentResolver();
        // Goes through the provider's collection URI, so the count covers every member of this
        // setting. The provider renumbers the rows left in the table only if at least one row was
        // removed, and an SQLiteException here reaches the caller.
        return resolver.delete(getContentUri(), "wakeupSettingId"
                + "=?", new String[] { String.valueOf(wakeupSettingId) });
    }
}
