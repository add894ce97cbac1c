/*
 * Callback through which a chosen View is handed to its listener.
 */
package com.draratro.songpal.ledbulbspeaker.widget;

import android.view.View;

public interface OnViewSelectedListener {
	/**
	 * 指定されたViewが選択された時に呼ばれます
	 * 
	 * @param view 選択されたView
	 */
	void onViewSelected(View view);
}
