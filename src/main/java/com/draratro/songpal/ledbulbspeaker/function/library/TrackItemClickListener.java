/*
 * Handles a track tap. The chosen Song is serialized into a Bundle under SAVE_KEY_TRACK and sent
 * to the application as a wake-up timer track event. The back stack is then popped to the timer
 * setting screen.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;

class TrackItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final TrackListFragment fragment;

    TrackItemClickListener(TrackListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TrackListAdapter trackListAdapter = (TrackListAdapter) parent.getAdapter();
        Song selectedTrack = (Song) trackListAdapter.getItem(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SAVE_KEY_TRACK", selectedTrack);

        // The event is sent before popping, so it still goes out when the pop is skipped.
        fragment.getQuincyApplication().sendEvent(WakeUpTimerType.WAKEUPTIMER_TRACKINFO, bundle);
        fragment.popWakeUpTimerBackStack();
    }
}
