package com.draratro.songpal.ledbulbspeaker.function.media.query;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Artist;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists of the media store, by name. Never returns null; throws SecurityException without the
 * storage permission.
 */
public class ArtistQuery {
    private final Context context;

    public ArtistQuery(Context context) {
        this.context = context;
    }

    public List<Artist> loadArtists() {
        List<Artist> artists = new ArrayList<>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Artists._ID, MediaStore.Audio.Artists.ARTIST},
                null, null, MediaStore.Audio.Artists.ARTIST + " ASC");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    Artist artist = new Artist();
                    artist.id = c.getLong(0);
                    artist.name = c.getString(1);
                    artists.add(artist);
                }
            } finally {
                c.close();
            }
        }
        return artists;
    }
}
