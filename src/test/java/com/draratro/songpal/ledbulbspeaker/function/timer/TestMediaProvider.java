/*
 * Serves media queries from an in-memory SQLite database: onCreate builds the media, albums and
 * artists tables, and query and insert use the URI's last path segment as the table name. Tests
 * insert rows through a content resolver and the code under test reads them back through the same
 * URIs.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * A small media store for the tests (authority "media"): the rows a test inserts into
 * external/audio/media, albums and artists, answered by their last path segment.
 */
public class TestMediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path makes the database in memory, so its rows go away with the provider.
        db = SQLiteDatabase.create(null);
        // is_music defaults to 1, so rows inserted without it still pass a filter on that column.
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT,"
                + " artist_id INTEGER, album_id INTEGER, is_music INTEGER DEFAULT 1)");
        db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, artist TEXT)");
        db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY, artist TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The whole selection, arguments and order are passed on unchanged; grouping is not
        // supported.
        return db.query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI; if the insert fails, db.insert returns -1
        // and that is appended instead.
        return ContentUris.withAppendedId(uri, db.insert(uri.getLastPathSegment(), null, values));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
