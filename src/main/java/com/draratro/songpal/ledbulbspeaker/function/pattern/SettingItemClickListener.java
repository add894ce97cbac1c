/*
 * Turns a tap on a pattern list row into a custom lighting command. The row's SettingMode becomes
 * pattern id 0 (VOLUME), 1 (RHYTHM) or 2 (TIME), and the colors, direction, rhythm and time come
 * from the owning SettingListFragment's fields.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

class SettingItemClickListener implements AdapterView.OnItemClickListener{
	private final SettingListFragment owner;
	final View view;

	SettingItemClickListener(SettingListFragment _owner, View rootView){
		owner = _owner;
		view = rootView;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is read from the adapter of the list in the stored root view, not from the
		// clicked view passed in.
		ListView lv = (ListView) this.view.findViewById(R.id.list);
		PatternSelectAdapter adapt = (PatternSelectAdapter)lv.getAdapter();
		SettingItem item = adapt.getItemAt(position);
		SettingMode mode = item.type;
		int patternId;
		if(mode == SettingMode.VOLUME){
			patternId = 0;
		}else if(mode == SettingMode.RHYTHM){
			patternId = 1;
		}else if(mode == SettingMode.TIME){
			patternId = 2;
		}else{
			// A row whose mode is none of the three known kinds throws instead of sending.
			throw new IllegalArgumentException("Unknown parameter");
		}
		QuincyPluginActivity activity = (QuincyPluginActivity) owner.getBaseActivity();
		// Without an activity, the tap is dropped silently.
		if (activity != null) {
			activity.getLinkService().setCustomLighting(patternId,
					owner.startColorId, owner.endColorId, owner.vectorId,
					owner.rhythmId, owner.timeId);
		}
	}
}
