/*
 * Row model for one audio entry of a wakeup playlist, tied to its WakeupSetting through
 * wakeupSettingId and located by the provider's WakeupPlaylistMember path.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.entity;

import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.orm.ColumnName;
import com.draratro.songpal.ledbulbspeaker.common.database.orm.ContentUri;

import java.io.Serializable;

@ContentUri("content://com.draratro.songpal.ledbulbspeaker/WakeupPlaylistMember")
public class WakeupPlaylistMember implements Serializable {

    @ColumnName(BaseColumns._ID)
    public long id;

    @ColumnName("wakeupSettingId")
    public long wakeupSettingId;

    @ColumnName("audioTitle")
    public String audioTitle;

    @ColumnName("audioFile")
    public String audioFile;

    /**
     * Position within its setting's list. After each change to this table the provider rewrites
     * these positions to 1, 2, 3 in sorted order, so gaps and repeats do not last.
     */
    @ColumnName("playOrder")
    public int playOrder;
}
