package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * 継続色変更状態が変化した場合に値を通知するリスナー
 */
public interface SwitchRotationStateListener {
	/**
	 * 継続色変更が開始されたときに呼ばれます
	 */
	void onRotationStarted();

	/**
	 * 継続色変更が終了したときに呼ばれます
	 */
	void onRotationEnded();
}
