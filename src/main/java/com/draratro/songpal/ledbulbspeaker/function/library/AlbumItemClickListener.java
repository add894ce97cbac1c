/*
 * Opens the track list of a tapped album. The clicked row's Album is read from the list adapter,
 * and a TrackListFragment filtered by that album id is added to the owning fragment under the
 * album back stack name.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.view.View;
import android.widget.AdapterView;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Album;

class AlbumItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final AlbumListFragment fragment;

    AlbumItemClickListener(AlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AlbumListAdapter adapter = (AlbumListAdapter) parent.getAdapter();
        Album selectedAlbum = (Album) adapter.getItem(position);
        if (selectedAlbum != null) {
            fragment.addContent(
                    TrackListFragment.newInstance(TrackListFragment.TYPE_ALBUM, selectedAlbum.id),
                    "BACK_STACK_ALBUM");
        }
    }
}
