/*
 * Re-exports the app's notification and launcher mipmap ids from R under the same names.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import com.draratro.songpal.ledbulbspeaker.R;

/**
 * Class holding resources (mipmap).
 */
public final class MipmapResources {
    public static final int app_ico_notification = R.mipmap.app_ico_notification;
    public static final int ic_launcher = R.mipmap.ic_launcher;
}
