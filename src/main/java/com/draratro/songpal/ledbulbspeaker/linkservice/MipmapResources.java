package com.draratro.songpal.ledbulbspeaker.linkservice;

/**
 * Class holding resources (mipmap).
 */
public final class MipmapResources {
    /**
     * These are compile-time constants and are inlined into any code that reads them.
     */
    public static final int app_ico_notification = 2130903040;
    public static final int ic_launcher = 2130903041;
}
