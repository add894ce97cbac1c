package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * 値が変化した場合に値を通知するリスナー
 */
public interface DualValueChangeListener {
	/**
	 * 角度が変化したときに呼ばれます
	 * 
	 * @param startAngle	開始位置を示すハンドルの現在の角度
	 * @param endAngle		終了位置を示すハンドルの現在の角度
	 * @param clockWise		開始位置から終了位置への指定方向フラグ
	 */
	public void onAngleChanged(final float startAngle, final float endAngle, boolean clockWise);
	/**
	 * 
	 * @param value 現在位置におけるValue
	 * @param clockWise 開始位置から終了位置への指定方向フラグ
	 */
	void onValueChanged(final int value, boolean clockWise);
}
