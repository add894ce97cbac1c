/*
 * Handles a tap on the fourth preset button by switching the light to mode 3 through
 * applyLightMode.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class FourthOptionClickListener implements View.OnClickListener{

	private final PresetSettingFragment owner;
	
	FourthOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(3);
	}

}
