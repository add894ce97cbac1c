/*
 * Applies a setting change reported to the callback that is handed to the pattern list adapter. It
 * maps the mode to pattern id 0, 1 or 2 and sends a custom lighting command. Unlike a row tap, the
 * rhythm and time ids come from the report, while the colors and direction come from the fragment.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

class SettingListCallback implements OnSettingChangeListener{

	private final SettingListFragment owner;

	SettingListCallback(SettingListFragment _owner){
		owner = _owner;
	}

	@Override
	public void onSettingChanged(SettingMode mode, int rhythmId, int timeId) {
		int id;
		if(mode == SettingMode.VOLUME){
			id = 0;
		}else if(mode == SettingMode.RHYTHM){
			id = 1;
		}else if(mode == SettingMode.TIME){
			id = 2;
		}else{
			throw new IllegalArgumentException("Unknown parameter");
		}
		QuincyPluginActivity activity = (QuincyPluginActivity) owner.getBaseActivity();
		if (activity != null) {
			activity.getLinkService().setCustomLighting(id,
					owner.startColorId, owner.endColorId, owner.vectorId,
					rhythmId, timeId);
		}
	}
}
