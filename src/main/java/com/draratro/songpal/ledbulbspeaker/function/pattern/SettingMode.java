/*
 * The three pattern kinds, mapped elsewhere to pattern ids 0, 1 and 2.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

public enum SettingMode {
	VOLUME,
	RHYTHM,
	TIME;
}
