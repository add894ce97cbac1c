/*
 * Feeds songs to a ListView as two-line rows of title and artist. It reuses a recycled row view
 * when one is passed in and logs each bind position.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;

import java.util.List;

public class TrackListAdapter extends BaseAdapter {
    private static final String TAG = TrackListAdapter.class.getSimpleName();
    private final Context context;
    private final List<Song> tracks;

    public TrackListAdapter(Context context, List<Song> tracks) {
        this.context = context;
        this.tracks = tracks;
    }

    @Override
    public int getCount() {
        return tracks.size();
    }

    @Override
    public Object getItem(int position) {
        return tracks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row id is 0, so clicks are matched by position through getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Runs for each row bind, so scrolling a long list logs one line for each row shown.
        Logger.debug(TAG, "getView position:" + position);

        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item_song, parent, false);
        }

        // Both text views are found again on each bind, because no holder is cached on the row.
        TextView titleTextView = (TextView) view.findViewById(R.id.setting_itemLabel);
        titleTextView.setText(tracks.get(position).title);
        TextView subtitleTextView = (TextView) view.findViewById(R.id.setting_list_song_item_subtitle);
        subtitleTextView.setText(tracks.get(position).artist);
        return view;
    }
}
