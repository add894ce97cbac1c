/*
 * Caches the label view of a string list row.
 */
package com.draratro.songpal.ledbulbspeaker.function.library;

import android.widget.TextView;

class StringViewHolder {
    TextView label;
}
