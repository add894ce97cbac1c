/*
 * Serves the three tables through content URIs: the table name as a path for all rows, and path/#
 * for one row by _id. Each entry point maps the URI through the shared static UriMatcher to a
 * TableInfo and turns an item URI into an _id condition. It then runs the SQL on the helper's
 * database and, once at least one row changes, renumbers playlist orders when that table was
 * touched and notifies observers. onCreate must run first, since it builds the DatabaseHelper
 * every other method uses, and unknown URIs raise IllegalArgumentException.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseProvider extends ContentProvider {

    private static final String TAG = DatabaseProvider.class.getSimpleName();
    private static final String AUTHORITY = "com.draratro.songpal.ledbulbspeaker";
    /**
     * Shared by all instances and filled once in the static block. Its match codes decide both the
     * table and whether the URI carries a row id.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    private DatabaseHelper dbHelper;

    private static final int SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL = 1;
    private static final int SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_SINGLE = 2;
    private static final int SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL = 3;
    private static final int SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_SINGLE = 4;
    private static final int SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL = 5;
    private static final int SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_SINGLE = 6;

    static {
        // The # in the next pattern matches only a numeric segment, so a path like
        // "WakeupSettings/abc" gets NO_MATCH and is rejected.
        uriMatcher.addURI(AUTHORITY, "WakeupSettings",
                SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL);
        uriMatcher.addURI(AUTHORITY, "WakeupSettings/#",
                SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_SINGLE);
        uriMatcher.addURI(AUTHORITY, "WakeupPlaylistMember",
                SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL);
        uriMatcher.addURI(AUTHORITY, "WakeupPlaylistMember/#",
                SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_SINGLE);
        uriMatcher.addURI(AUTHORITY, "SystemSettings",
                SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL);
        uriMatcher.addURI(AUTHORITY, "SystemSettings/#",
                SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_SINGLE);
    }

    /**
     * Both codes of a table give the same TableInfo. Its uri is the collection URI rebuilt from
     * the table name, not the incoming URI, which lets the playlist check below compare it as a
     * plain string.
     */
    private TableInfo getTableInfo(final Uri uri) {
        final String tableName;
        final Uri contentUri;
        switch (uriMatcher.match(uri)) {
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL:
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_SINGLE:
                tableName = "WakeupSettings";
                contentUri = Uri.parse("content://" + AUTHORITY + "/" + tableName);
                break;
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL:
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_SINGLE:
                tableName = "WakeupPlaylistMember";
                contentUri = Uri.parse("content://" + AUTHORITY + "/" + tableName);
                break;
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL:
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_SINGLE:
                tableName = "SystemSettings";
                contentUri = Uri.parse("content://" + AUTHORITY + "/" + tableName);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        final TableInfo tableInfo = new TableInfo();
        tableInfo.table = tableName;
        tableInfo.uri = contentUri;
        tableInfo.idColumn = BaseColumns._ID;

        return tableInfo;
    }

    /**
     * Renumbers playOrder within each wakeupSettingId to 1, 2, 3 in the current order, with ties
     * broken by _id. For example, members of setting 5 with orders 2, 2, 7 and ids 10, 11, 12
     * become 1, 2, 3. Only rows whose value changes are written.
     */
    private void fixPlaylistOrder() {
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        final String tableName = "WakeupPlaylistMember";
        builder.setTables(tableName);
        final SQLiteDatabase db = dbHelper.getReadableDatabase();

        final Cursor c = builder.query(db, null, null, null, null,
                null,
                "wakeupSettingId ASC, playOrder ASC, " + BaseColumns._ID + " ASC");

        if (c != null && c.moveToFirst()) {
            int expectedPlayOrder = 1;
            // Starting with -1 and an expected order of 1 means the first row is numbered 1
            // whatever its setting id is.
            long beforeSettingId = -1;

            do {
                final long settingId = c.getLong(c.getColumnIndex("wakeupSettingId"));
                // Rows arrive sorted by setting id, so a change of id marks the start of the next
                // group and resets the count.
                if (beforeSettingId != settingId) {
                    beforeSettingId = settingId;
                    expectedPlayOrder = 1;
                }

                final int playOrder = c.getInt(c.getColumnIndex("playOrder"));
                final long id = c.getLong(c.getColumnIndex(BaseColumns._ID));
                if (expectedPlayOrder != playOrder) {
                    final ContentValues cv = new ContentValues();
                    cv.put("playOrder", expectedPlayOrder);
                    // Writes go straight to the database instead of through update(), so
                    // renumbering neither runs again nor sends a second notification.
                    db.update(tableName, cv, BaseColumns._ID + "=?", new String[] {String.valueOf(id)});

                    Logger.debug(TAG, "fix playOrder. id:" + id + " before:" + playOrder + " after:" + expectedPlayOrder);
                }
                expectedPlayOrder++;
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
    }

    /**
     * Only changes to the playlist table cause renumbering, and the check compares the rebuilt
     * collection URI from getTableInfo.
     */
    private void fixPlaylistOrderIfNeeded(final TableInfo tableInfo) {
        if (("content://" + AUTHORITY + "/" + "WakeupPlaylistMember").equals(tableInfo.uri.toString())) {
            fixPlaylistOrder();
        }
    }

    /**
     * True for path/# URIs. For those, query, delete and update restrict the rows to the id in the
     * last segment.
     */
    private boolean isSingleItemUri(final Uri uri) {
        final boolean result;
        switch (uriMatcher.match(uri)) {
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL:
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL:
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL:
                result = false;
                break;
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_SINGLE:
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_SINGLE:
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_SINGLE:
                result = true;
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    private void notifyChange(final Uri uri) {
        // getContext returns null before the provider is attached; in that case the change is only
        // logged.
        final Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
            Logger.debug(TAG, "Notify db changed. uri:" + uri);
        } else {
            Logger.warn(TAG, "Context is null. Cannot notify db changed.");
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final TableInfo tableInfo = getTableInfo(uri);

        if (isSingleItemUri(uri)) {
            // The id condition and its argument go first, which keeps placeholders and values
            // aligned. For example, selection "a=?" with args {"x"} on ".../7" becomes "_id = ?
            // AND (a=?)" with {"7", "x"}.
            final String idSelection = tableInfo.idColumn + " = ?";
            if (TextUtils.isEmpty(selection)) {
                selection = idSelection;
                selectionArgs = new String[] { uri.getLastPathSegment() };
            } else {
                selection = idSelection + " AND (" + selection + ")";
                final List<String> newArgs = new ArrayList<String>();
                newArgs.add(uri.getLastPathSegment());
                // A selection without arguments may come with a null array.
                if (selectionArgs != null) {
                    newArgs.addAll(Arrays.asList(selectionArgs));
                }
                selectionArgs = newArgs.toArray(new String[newArgs.size()]);
            }
        }

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final int result = db.delete(tableInfo.table, selection, selectionArgs);
        // Renumbering and notification happen only when at least one row was removed.
        if (result > 0) {
            fixPlaylistOrderIfNeeded(tableInfo);
            notifyChange(uri);
        }

        Logger.debug(TAG, "delete " + result + "record(s).");
        return result;
    }

    @Override
    public String getType(Uri uri) {
        final String contentType;
        // The dir types describe collection URIs and the item types describe single-row URIs, one
        // pair per table.
        switch (uriMatcher.match(uri)) {
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL:
                contentType = "vnd.android.cursor.dir/vnd.quincyplugin.wakeupSettings";
                break;
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_SINGLE:
                contentType = "vnd.android.cursor.item/vnd.quincyplugin.wakeupSettings";
                break;
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL:
                contentType = "vnd.android.cursor.dir/vnd.quincyplugin.wakeupPlaylistMember";
                break;
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_SINGLE:
                contentType = "vnd.android.cursor.item/vnd.quincyplugin.wakeupPlaylistMember";
                break;
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL:
                contentType = "vnd.android.cursor.dir/vnd.quincyplugin.systemSettings";
                break;
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_SINGLE:
                contentType = "vnd.android.cursor.item/vnd.quincyplugin.systemSettings";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return contentType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;

        // Only collection URIs accept inserts; an item URI such as ".../5" is rejected because
        // SQLite assigns the id.
        switch (uriMatcher.match(uri)) {
            case SETTINGS_URI_MATCH_CODE_WAKEUP_SETTINGS_ALL:
            case SETTINGS_URI_MATCH_CODE_WAKEUP_PLAYLIST_MEMBERS_ALL:
            case SETTINGS_URI_MATCH_CODE_SYSTEM_SETTINGS_ALL:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        final TableInfo tableInfo = getTableInfo(uri);

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long id = db.insert(tableInfo.table, null, values);
        // db.insert returns -1 on failure, in which case null is returned and nothing is
        // renumbered or notified.
        if (id > 0) {
            result = ContentUris.withAppendedId(tableInfo.uri, id);
            fixPlaylistOrderIfNeeded(tableInfo);
            // Observers receive the new row's URI rather than the collection URI that was passed
            // in.
            notifyChange(result);

        }

        Logger.debug(TAG, "insert record. id:" + id);

        return result;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is opened on the first get*Database call.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final TableInfo tableInfo = getTableInfo(uri);
        // The id in a path/# URI is added to the selection, after it, with its own argument.
        if (isSingleItemUri(uri)) {
            selection = DatabaseUtils.concatenateWhere(selection, tableInfo.idColumn + " = ?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }

        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(tableInfo.table);

        final SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause is used, and projection and sortOrder pass through
        // unchanged, so null means all columns in the default order.
        final Cursor c = builder.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);

        Logger.debug(TAG, "find " + c.getCount() + " record(s).");
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final TableInfo tableInfo = getTableInfo(uri);

        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The id is merged into the selection the same way as in delete, with the id condition and
        // its argument placed first.
        if (isSingleItemUri(uri)) {
            final String idSelection = tableInfo.idColumn + " = ?";
            if (TextUtils.isEmpty(selection)) {
                selection = idSelection;
                selectionArgs = new String[] { uri.getLastPathSegment() };
            } else {
                selection = idSelection + " AND (" + selection + ")";
                final List<String> newArgs = new ArrayList<String>();
                newArgs.add(uri.getLastPathSegment());
                if (selectionArgs != null) {
                    newArgs.addAll(Arrays.asList(selectionArgs));
                }
                selectionArgs = newArgs.toArray(new String[newArgs.size()]);
            }
        }
        // Any column in values can be updated, playOrder included, and the renumbering that
        // follows rewrites any gap this leaves.
        final int result = db.update(tableInfo.table, values, selection, selectionArgs);
        if (result > 0) {
            fixPlaylistOrderIfNeeded(tableInfo);
            notifyChange(uri);
        }

        Logger.debug(TAG, "update " + result + " record(s).");
        return result;
    }
}
