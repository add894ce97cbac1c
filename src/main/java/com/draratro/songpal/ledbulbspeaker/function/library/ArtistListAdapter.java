/*
 * Feeds artist names to a ListView, one row per artist in list order, and reuses a recycled row
 * view when the list passes one in.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.media.model.Artist;

import java.util.List;

public class ArtistListAdapter extends BaseAdapter {
    private final Context context;
    private final List<Artist> artists;

    public ArtistListAdapter(Context context, List<Artist> artists) {
        this.context = context;
        this.artists = artists;
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object getItem(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row id is 0, so clicks are resolved by position through getItem, as
        // ArtistItemClickListener does.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.list_item, parent, false);
        }

        // The label view is looked up again on every bind, because no holder is cached on the row.
        // The label id comes from the generic list_item layout.
        TextView nameView = (TextView) view.findViewById(R.id.setting_itemLabel);
        nameView.setText(artists.get(position).name);

        return view;
    }
}
