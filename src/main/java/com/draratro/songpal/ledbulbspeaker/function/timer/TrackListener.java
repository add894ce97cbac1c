/*
 * Callback the settings list uses to report a track the user asked to remove.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;

public interface TrackListener {
    void onTrackRemoved(WakeupPlaylistMember track);
}
