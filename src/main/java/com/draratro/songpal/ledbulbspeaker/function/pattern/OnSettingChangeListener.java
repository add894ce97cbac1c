/*
 * Callback that reports a chosen pattern mode with its rhythm and time ids.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

public interface OnSettingChangeListener {

	void onSettingChanged(SettingMode mode, int rhythmId, int timeId);

}
