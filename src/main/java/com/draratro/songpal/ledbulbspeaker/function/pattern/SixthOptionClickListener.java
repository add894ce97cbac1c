/*
 * Handles a tap on the sixth (pattern) button: it sets light mode 5, then opens the custom preset
 * settings with the cached values.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

class SixthOptionClickListener implements View.OnClickListener {

	private final PresetSettingFragment owner;
	
	SixthOptionClickListener(PresetSettingFragment _owner){
		owner = _owner;
	}

	@Override
	public void onClick(View v) {
		owner.applyLightMode(5);
		owner.openCustomPresetSetting();
	}

}
