/*
 * Plain holder that AlbumQuery.read fills from one cursor row.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.model;

/**
 * One album of the media store.
 */
public class Album {
    public long id;
    public String title;
    public String artist;
}
