/*
 * Shared row loop for the media queries. load runs one content resolver query and passes each row,
 * in cursor order, to the caller's Reader.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.query;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads every row of one media store query. Never returns null; throws SecurityException without
 * the storage permission.
 */
final class MediaRows {
    interface Reader<T> {
        T read(Cursor c);
    }

    static <T> List<T> load(Context context, Uri uri, String[] columns, String where, String[] args,
            String order, Reader<T> reader) {
        List<T> rows = new ArrayList<>();
        Cursor c = context.getContentResolver().query(uri, columns, where, args, order);
        // A null cursor gives an empty list, not an error.
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    rows.add(reader.read(c));
                }
            } finally {
                // The cursor is closed in finally, so it is released even when a Reader throws
                // partway through.
                c.close();
            }
        }
        return rows;
    }
}
