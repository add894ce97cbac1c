/*
 * Loads music tracks through MediaRows. The three public loaders differ only in an optional extra
 * condition, which query joins to the IS_MUSIC filter. read then turns each row into a Song,
 * building its uri from the row ID.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.query;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.draratro.songpal.ledbulbspeaker.function.media.model.Song;

import java.util.List;

/**
 * Music tracks of the media store, by title.
 */
public class SongQuery implements MediaRows.Reader<Song> {
    /**
     * read depends on this order: ID at 0, then title, artist and album.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM
    };

    private final Context context;

    public SongQuery(Context context) {
        this.context = context;
    }

    public List<Song> loadSongs() {
        return query(null, null);
    }

    public List<Song> loadSongsByAlbum(long albumId) {
        return query(MediaStore.Audio.Media.ALBUM_ID + "=?", String.valueOf(albumId));
    }

    public List<Song> loadSongsByArtist(long artistId) {
        return query(MediaStore.Audio.Media.ARTIST_ID + "=?", String.valueOf(artistId));
    }

    private List<Song> query(String selection, String arg) {
        // For example, loadSongsByAlbum(7) gives "IS_MUSIC!=0 AND ALBUM_ID=?" with args {"7"}, and
        // loadSongs gives the IS_MUSIC test alone with null args.
        String where = MediaStore.Audio.Media.IS_MUSIC + "!=0"
                + (selection == null ? "" : " AND " + selection);
        String[] args = arg == null ? null : new String[] {arg};
        return MediaRows.load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, where, args,
                MediaStore.Audio.Media.TITLE + " ASC", this);
    }

    @Override
    public Song read(Cursor c) {
        Song song = new Song();
        // The address is the external audio table URI with the row ID appended; no file path
        // column is read.
        song.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
        song.path = song.uri.toString();
        song.title = c.getString(1);
        song.artist = c.getString(2);
        song.album = c.getString(3);
        return song;
    }
}
