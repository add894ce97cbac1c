/*
 * Holds one track's display fields and address. Because uri is transient, it is null after
 * deserialization and has to be rebuilt from path.
 */
package com.draratro.songpal.ledbulbspeaker.function.media.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * One track of the media store. path is the track's content URI as a string, which the alarm
 * playlist stores and plays; uri is the same address, kept out of serialization.
 */
public class Song implements Serializable {
    public String title;
    public String artist;
    public String album;
    public String path;
    public transient Uri uri;
}
