/*
 * Plain holder that ArtistQuery.read fills from one cursor row.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.model;

/**
 * One artist of the media store.
 */
public class Artist {
    public long id;
    public String name;
}
