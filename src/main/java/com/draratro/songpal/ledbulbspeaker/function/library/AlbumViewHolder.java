/*
 * Caches an album row's views and the album id it shows; -1 means unbound.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.widget.ImageView;
import android.widget.TextView;

class AlbumViewHolder {
    ImageView artView;
    TextView titleView;
    TextView subtitleView;
    long albumId = -1;
}
