/*
 * Re-exports two notification string resource IDs, so link service code can refer to them through
 * this class.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import com.draratro.songpal.ledbulbspeaker.R;

/**
 * Class holding resources (string) of the service notification.
 */
public final class StringResources {
    public static final int STR_NTF_AppName = R.string.STR_NTF_AppName;
    public static final int STR_NTF_NotifyInfo = R.string.STR_NTF_NotifyInfo;
}
