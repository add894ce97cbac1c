/*
 * A list row's data: the pattern mode it stands for.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

public class SettingItem {
	protected final SettingMode type;
	
	SettingItem(SettingMode type){
		this.type = type;
	}
}
