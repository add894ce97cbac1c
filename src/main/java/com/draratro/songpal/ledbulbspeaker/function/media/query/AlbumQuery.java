/*
 * Loads every album through MediaRows, sorted ascending by album title, and turns each cursor row
 * into an Album with read.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Album;

import java.util.List;

/**
 * Albums of the media store, by title.
 */
public class AlbumQuery implements MediaRows.Reader<Album> {
    private final Context context;

    public AlbumQuery(Context context) {
        this.context = context;
    }

    public List<Album> loadAlbums() {
        // There is no selection, so every album row is returned, and an empty store gives an empty
        // list.
        return MediaRows.load(context, MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM, MediaStore.Audio.Albums.ARTIST},
                null, null, MediaStore.Audio.Albums.ALBUM + " ASC", this);
    }

    @Override
    public Album read(Cursor c) {
        Album album = new Album();
        // The column positions follow the projection order in loadAlbums: ID, album title, artist.
        album.id = c.getLong(0);
        album.title = c.getString(1);
        album.artist = c.getString(2);
        return album;
    }
}
