/*
 * The hosting activity implements this; notifyHost casts getActivity() to it.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

public interface ModeHost {
   void showNotifySettingsScreen();
}
