/*
 * Handles taps on a track row's remove button: it keeps the track bound when the row was drawn and
 * passes it to the adapter's TrackListener, doing nothing when that listener is null.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupPlaylistMember;

class TrackClickListener implements View.OnClickListener {
    final AlarmSettingAdapter adapter;
    final WakeupPlaylistMember track;

    TrackClickListener(AlarmSettingAdapter adapter, WakeupPlaylistMember track) {
        this.adapter = adapter;
        this.track = track;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onTrackRemoved(track);
        }
    }
}
