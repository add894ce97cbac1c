package com.draratro.songpal.ledbulbspeaker.function.pattern;

/**
 * Callback for float and int value changes, each flagged with fromCode.
 */
public abstract interface ValueChangeListener {
	public abstract void onFloatChanged(float newValue, boolean fromCode);

	public abstract void onIntChanged(int newValue, boolean fromCode);
}
