/*
 * Shows the custom pattern list for one of three modes. newInstance packs the colors, pattern,
 * direction, rhythm and time ids into arguments. setupList unpacks them when the view is created,
 * maps patternId to a SettingMode, and builds a PatternSelectAdapter with SettingListCallback. Row
 * taps and adapter reports read this fragment's color and direction fields to build commands, and
 * updateSettings refreshes those fields and the adapter from later device state.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

public class SettingListFragment extends PluginFragment {

	private View rootView;

	private static final String LOG_TAG = SettingListFragment.class.getSimpleName();

	private static final String ARGS_VECTOR_ID = "ARGS_VECTOR_ID";
	private static final String ARGS_START_COLOR_ID = "ARGS_START_COLOR_ID";
	private static final String ARGS_END_COLOR_ID = "ARGS_END_COLOR_ID";
	private static final String ARGS_CUSTOM_PATTERN_ID = "ARGS_CUSTOM_PATTERN_ID";
	private static final String ARGS_CUSTOM_TIME_ID = "ARGS_CUSTOM_TIME_ID";
	private static final String ARGS_CUSTOM_RHYTHM_ID = "ARGS_CUSTOM_RHYTHM_ID";
	
	/**
	 * Package-private so SettingItemClickListener and SettingListCallback can read them;
	 * updateSettings overwrites them.
	 */
	int vectorId;
	int timeId;
	int rhythmId;
	private int patternId;
	int startColorId;
	int endColorId;
	
	/**
	 * Values travel in the arguments bundle, so they are still there when the fragment is
	 * re-created.
	 */
	public static SettingListFragment newInstance(int startColorId, int endColorId, int patternId, int vectorId, int rhythmId, int timeId){
		SettingListFragment f = new SettingListFragment();
		Bundle args = new Bundle();
		args.putSerializable(ARGS_START_COLOR_ID, startColorId);
		args.putSerializable(ARGS_END_COLOR_ID, endColorId);
		args.putSerializable(ARGS_CUSTOM_PATTERN_ID, patternId);
		args.putInt(ARGS_VECTOR_ID, vectorId);
		args.putInt(ARGS_CUSTOM_RHYTHM_ID, rhythmId);
		args.putInt(ARGS_CUSTOM_TIME_ID, timeId);
		f.setArguments(args);
		return f;
	}
	
	private void setupList(View view) {
		Bundle bundle = getArguments();
		// Each time the view is created, the fields are reloaded from the original arguments,
		// which replaces any values updateSettings stored since.
		startColorId = bundle.getInt(ARGS_START_COLOR_ID);
		endColorId = bundle.getInt(ARGS_END_COLOR_ID);
		patternId = bundle.getInt(ARGS_CUSTOM_PATTERN_ID);
		vectorId =  bundle.getInt(ARGS_VECTOR_ID);
		rhythmId =  bundle.getInt(ARGS_CUSTOM_RHYTHM_ID);
		timeId = bundle.getInt(ARGS_CUSTOM_TIME_ID);
		SettingMode mode;
		// patternId 0, 1 and 2 select VOLUME, RHYTHM and TIME; any other value throws, so
		// newInstance must get one of these.
		if(patternId == 0){
			mode = SettingMode.VOLUME;
		}else if(patternId == 1){
			mode = SettingMode.RHYTHM;
		}else if(patternId == 2){
			mode = SettingMode.TIME;
		}else{
			throw new IllegalArgumentException("Unknown parameter");
		}
		ListView lv = (ListView) view.findViewById(R.id.list);
		// The adapter gets colors converted with previousIndex for display, while the fields keep
		// the raw ids that commands send.
		lv.setAdapter(new PatternSelectAdapter(getContext(),
				ColorUtil.previousIndex(startColorId), ColorUtil.previousIndex(endColorId), 
				mode, vectorId, rhythmId, timeId,
				new SettingListCallback(this)));

		// The click listener gets the root view so it can find the list and its adapter.
		lv.setOnItemClickListener(new SettingItemClickListener(this, view));
	}

	@Override
	protected String getScreenTitle() {
		return getString(R.string.STRID_PATTERN_CUSTOM_TITLE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.click_pattern_list_fragment, container, false);
		setupList(rootView);
		return rootView;
	}

	/**
	 * rootView and the list's adapter are used without checks, so this must run after
	 * onCreateView. The fields are stored before patternId is mapped, so an unknown patternId
	 * throws after they have already changed.
	 */
	public void updateSettings(int startColorId, int endColorId, int patternId, int vectorId, int rhythmId, int timeId, boolean communication){
		Logger.debug(LOG_TAG, "update");
		
		this.startColorId = startColorId;
		this.endColorId = endColorId;
		this.patternId = patternId;
		this.vectorId =  vectorId;
		this.rhythmId =  rhythmId;
		this.timeId = timeId;
		
		ListView lv = (ListView) rootView.findViewById(R.id.list);
		PatternSelectAdapter adapter = (PatternSelectAdapter)lv.getAdapter();
		SettingMode mode;
		if(patternId == 0){
			mode = SettingMode.VOLUME;
		}else if(patternId == 1){
			mode = SettingMode.RHYTHM;
		}else if(patternId == 2){
			mode = SettingMode.TIME;
		}else{
			throw new IllegalArgumentException("Unknown parameter");
		}
		// communication is passed on to the adapter unchanged.
		adapter.update(ColorUtil.previousIndex(startColorId), ColorUtil.previousIndex(endColorId), mode, vectorId, rhythmId, timeId, communication);
	}
}
