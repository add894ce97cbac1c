package com.draratro.songpal.ledbulbspeaker.widget;

/**
 * 値が変化した場合に値を通知するリスナー
 */
public interface ValueChangeListener {
	/**
	 * 角度が変化したときに呼ばれます
	 * 
	 * @param startAngle	開始位置を示すハンドルの現在の角度
	 * @param clockWise		開始位置から終了位置への指定方向フラグ
	 */
	public void onAngleChanged(final float startAngle, boolean clockWise);
	/**
	 * 継続色のインデックスが変化したときに呼ばれます
	 * 
	 * @param startIndex	開始位置を示すハンドルの現在の継続色インデックス
	 * @param clockWise 開始位置から終了位置への指定方向フラグ
	 */
	public void onIndexChanged(int startIndex, boolean clockWise);
}
