/*
 * Row model for the SystemSettings table: a setting name and an integer value, with fields tied to
 * columns by @ColumnName and the table located by the @ContentUri path that the provider matches.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.entity;

import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.orm.ColumnName;
import com.draratro.songpal.ledbulbspeaker.common.database.orm.ContentUri;

import java.io.Serializable;

@ContentUri("content://com.draratro.songpal.ledbulbspeaker/SystemSettings")
public class SystemSetting implements Serializable {

    @ColumnName(BaseColumns._ID)
    public long id;

    @ColumnName("settingName")
    public String settingName;

    @ColumnName("settingValue")
    public int settingValue;

}
