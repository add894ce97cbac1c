/*
 * Plain holder for a table name, its content URI and its id column.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.sqlite;

import android.net.Uri;

class TableInfo {
    String table;
    Uri uri;
    String idColumn;
}
