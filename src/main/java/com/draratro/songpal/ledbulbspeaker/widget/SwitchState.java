/*
 * Three switch modes; next swaps OFF and ON and leaves ROTATION as it is.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

public enum SwitchState {
	OFF, ON, ROTATION;
	
	public static SwitchState fromBoolean(boolean value) {
		return value ? ON : OFF;
	}
	
	public SwitchState next() {
		return this == OFF ? ON : this == ON ? OFF : ROTATION;
	}
}
