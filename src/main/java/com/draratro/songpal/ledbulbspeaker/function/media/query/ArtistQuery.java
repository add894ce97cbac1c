/*
 * Loads every artist through MediaRows, sorted ascending by artist name, and turns each cursor row
 * into an Artist with read.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Artist;

import java.util.List;

/**
 * Artists of the media store, by name.
 */
public class ArtistQuery implements MediaRows.Reader<Artist> {
    private final Context context;

    public ArtistQuery(Context context) {
        this.context = context;
    }

    public List<Artist> loadArtists() {
        // There is no selection, so every artist row is returned, and an empty store gives an
        // empty list.
        return MediaRows.load(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST},
                null, null, MediaStore.Audio.Artists.ARTIST + " ASC", this);
    }

    @Override
    public Artist read(Cursor c) {
        Artist artist = new Artist();
        // The column positions follow the projection order in loadArtists: ID at 0, name at 1.
        artist.id = c.getLong(0);
        artist.name = c.getString(1);
        return artist;
    }
}
