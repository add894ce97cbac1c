/*
 * Handles a tap on the fifth preset button by switching the light to mode 4 through
 * applyLightMode.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class FifthOptionClickListener implements View.OnClickListener{

	private final PresetSettingFragment owner;
	
	FifthOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(4);
	}

}
