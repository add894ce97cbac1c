/*
 * Applies loaded album art to every row holder whose album cache key equals the loaded id.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.graphics.Bitmap;

import com.draratro.songpal.ledbulbspeaker.core.LoadCallback;

class AlbumArtCallback implements LoadCallback<Bitmap> {
    final AlbumListAdapter adapter;

    AlbumArtCallback(AlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoaded(String id, Bitmap data) {
        // If a holder has been rebound to another album, its key no longer matches, so art for its
        // old album is not shown there.
        for (AlbumViewHolder holder : adapter.holders) {
            if (id.equals(adapter.albumCacheKey(holder.albumId))) {
                holder.artView.setImageBitmap(data);
            }
        }
    }
}
