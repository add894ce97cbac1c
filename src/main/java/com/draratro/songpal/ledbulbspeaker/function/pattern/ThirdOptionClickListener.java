/*
 * Handles a tap on the third preset button by switching the light to mode 2 through
 * applyLightMode.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class ThirdOptionClickListener implements View.OnClickListener{

	private final PresetSettingFragment owner;
	
	ThirdOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(2);
	}
}
