package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * View向き情報
 */
public enum ViewOrientation {
	/**
	 * 縦
	 */
	VERTICAL,
	/**
	 * 横
	 */
	HORIZONTAL;
}
