/*
 * Handles a tap on the first (custom) preset button by switching the light to mode 0.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class FirstOptionClickListener implements View.OnClickListener{

	private final PresetSettingFragment owner;
	
	FirstOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(0);
		
	}

}
