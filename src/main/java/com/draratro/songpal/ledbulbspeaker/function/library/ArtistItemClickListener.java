/*
 * Opens the track list of a tapped artist. The row's Artist is read from the list adapter, and a
 * TrackListFragment filtered by that artist id is added to the owning fragment under the artist
 * back stack name.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Artist;

class ArtistItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ArtistListFragment fragment;

    ArtistItemClickListener(ArtistListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArtistListAdapter adapter = (ArtistListAdapter) parent.getAdapter();
        Artist selectedArtist = (Artist) adapter.getItem(position);
        if (selectedArtist != null) {
            fragment.addContent(TrackListFragment
                    .newInstance(TrackListFragment.TYPE_ARTIST, selectedArtist.id),
                    "BACK_STACK_ARTIST");
        }
    }
}
