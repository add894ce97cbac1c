/*
 * Loads the art for one album as a Loadable job. It reads the embedded picture of a track's media
 * file through MediaMetadataRetriever and decodes it to a bitmap, or uses a bundled placeholder
 * image when the file has none. Its id is the adapter's album cache key, which is the key
 * AlbumArtCallback compares and cancelArtIfUnused cancels by.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.core.Loadable;

class AlbumArtTask implements Loadable {
    final AlbumListAdapter adapter;
    private final long albumId;
    private final Uri artUri;

    AlbumArtTask(AlbumListAdapter adapter, long albumId, Uri artUri) {
        this.adapter = adapter;
        this.albumId = albumId;
        this.artUri = artUri;
    }

    public Bitmap extractEmbeddedArt() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(adapter.context, artUri);
        byte[] artBytes = retriever.getEmbeddedPicture();
        // The picture is a copy, so the retriever is released before either path decodes.
        try {
            retriever.release();
        } catch (IOException e) {
            // Do nothing
        }
        // getEmbeddedPicture returns null when the source has no embedded picture, and that case
        // selects the placeholder resource.
        if (artBytes != null) {
            return BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length);
        } else {
            return BitmapFactory.decodeResource(adapter.context.getResources(),
                    R.drawable.no_album_art);
        }
    }

    @Override
    public String getId() {
        return adapter.albumCacheKey(albumId);
    }

    @Override
    public Object load() {
        return extractEmbeddedArt();
    }
}
