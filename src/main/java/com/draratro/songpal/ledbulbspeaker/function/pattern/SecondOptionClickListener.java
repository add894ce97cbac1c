/*
 * Handles a tap on the second preset button by switching the light to mode 1 through
 * applyLightMode.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class SecondOptionClickListener implements View.OnClickListener{

	private final PresetSettingFragment owner;
	
	SecondOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(1);
	}

	
}
