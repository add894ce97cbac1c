/*
 * One alarm-settings list row: its type plus the track, which only SOUND_LIST rows set and other
 * rows leave null.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;

public class AlarmItem {
    final AlarmItemType type;
    final WakeupPlaylistMember track;

    AlarmItem(AlarmItemType type, WakeupPlaylistMember track) {
        this.type = type;
        this.track = track;
    }
}
