/*
 * Shows the preset screen: six buttons, where button n (0 to 5) sets light mode n, above a
 * ColorFragment dial added as a child under the tag FRAGMENT_CHILD_CONTENT. Device reports arrive
 * through updateSettings. It forwards the light state to the dial, caches the mode, color level
 * and pattern parameters in fields, then redraws the selection highlight, the custom swatch and
 * the pattern preview from those fields. As the dial fragment's parent it implements
 * ValueChangeListener and recolors the custom swatch on each index change. The sixth button also
 * opens CustomPresetSettingFragment, seeded with the cached pattern values.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.widget.RectView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchState;
import com.draratro.songpal.ledbulbspeaker.widget.ViewOrientation;
import com.draratro.songpal.linkservice.client.LedBulbClient;

public class PresetSettingFragment extends PluginFragment implements ValueChangeListener {
	private static final String LOG_TAG = PresetSettingFragment.class
			.getSimpleName();
	/**
	 * Last reported light mode; the custom swatch is enabled only when it is 0.
	 */
	private int mode;
	/**
	 * Last reported color level. applyLightMode sends it unchanged, and the swatch shows it as
	 * previousIndex(selectedIndex). It is 1 before any report.
	 */
	private int selectedIndex = 1;
	/**
	 * Pattern parameters cached by updateSettings, used to draw the pattern button and to seed the
	 * custom preset screen.
	 */
	private int patternId;
	private int startColorId;
	private int endColorId;
	private int vectorId;
	private int rhythmId;
	private int customTimeId;
	/**
	 * Null until onCreateView assigns it; the setup and highlight methods return early when given
	 * null.
	 */
	private View rootView;
	/**
	 * Set at the end of onCreateView; applyLightMode sends through it.
	 */
	private LedBulbClient linkService;

	public static PresetSettingFragment newInstance(){
		return new PresetSettingFragment();
	}

	private void setupViews(View view){
		// Adding the dial as a child lets it be found by tag, and it makes this fragment the
		// parent that ColorFragment.onAttach adopts as its listener.
		FragmentTransaction tr = getChildFragmentManager().beginTransaction();
		tr.replace(R.id.content, ColorFragment.newInstance(), "FRAGMENT_CHILD_CONTENT");
		// commit() schedules the transaction rather than running it at once, so a lookup by tag
		// can return null for a while; the callers check for that.
		tr.commit();
		
		// showColor is true so the swatch gets a first color from the default selectedIndex.
		setupPresetButton(view, true);
		setupSecondButton(view);
		setupThirdButton(view);
		setupFourthButton(view);
		setupFifthButton(view);
		setupPatternButton(view);
	}

	/**
	 * The swatch is enabled only in mode 0. With showColor false the swatch keeps its current
	 * color, so an update without updateView does not overwrite it.
	 */
	private void setupPresetButton(View view, boolean showColor) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn);
		v.setOnClickListener(new FirstOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_COMMON_CUSTOM);
		((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.img_icon_230_composite_);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		tv.setEnabled(mode == 0);
		if(showColor){
			tv.setColor(ColorUtil.previousIndex(selectedIndex));
		}
	}
	
	final void openCustomPresetSetting(){
		// The custom screen gets whatever updateSettings last stored, or zeros and defaults before
		// any report.
		CustomPresetSettingFragment f = CustomPresetSettingFragment.createInstance(startColorId, endColorId, patternId, vectorId, rhythmId, customTimeId);
		replaceContent(f, "BACK_STACK_CUSTOM_PRESET_SETTING");
	}
	
	void applyLightMode(int mode){
		// Sends the chosen mode with the last reported color level; for example, the fourth button
		// sends mode 3 with selectedIndex.
		linkService.setColor(true, mode, selectedIndex);
		
		// The dial is switched on locally at once, but the button highlight changes only when the
		// next report reaches updateSettings.
		ColorFragment colorFragment = (ColorFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_CHILD_CONTENT");
		if(colorFragment != null){
			colorFragment.setDialState(SwitchState.ON);
		}
	}
	
	private void setupSecondButton(View view) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn2);
		v.setOnClickListener(new SecondOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_STR_PRESET_MONOCOLOR);
		((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.img_icon_230_white);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		// Only the custom and pattern buttons show a parameter view, so the fixed presets hide
		// theirs.
		tv.setVisibility(View.GONE);
	}
	
	private void setupThirdButton(View view) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn3);
		v.setOnClickListener(new ThirdOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_STR_PRESET_AROUSAL);
		((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.img_icon_230_red);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		tv.setVisibility(View.GONE);
	}
	
	private void setupFourthButton(View view) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn4);
		v.setOnClickListener(new FourthOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_STR_PRESET_PARTY);
		((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.img_icon_230_composite);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		tv.setVisibility(View.GONE);
	}
	
	private void setupFifthButton(View view) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn5);
		v.setOnClickListener(new FifthOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_STR_PRESET_POPPING);
		((ImageView)v.findViewById(R.id.icon)).setImageResource(R.drawable.img_icon_230_rainbow);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		tv.setVisibility(View.GONE);
	}
	
	private void setupPatternButton(View view) {
		if (view == null) {
			return;
		}

		View v = view.findViewById(R.id.preset_btn6);
		v.setOnClickListener(new SixthOptionClickListener(this));
		((TextView)v.findViewById(R.id.main_text)).setText(R.string.STRID_DOMINE_MULTI_LIGHTPATTERN);
		// The preview is redrawn on each call; a patternId outside 0 to 2 leaves the icon,
		// orientation and repeat count as they were.
		ImageView iv = (ImageView)v.findViewById(R.id.icon);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		// Color ids are converted with previousIndex before drawing, the same way the dial value
		// is.
		tv.setColorRange(ColorUtil.previousIndex(startColorId),	ColorUtil.previousIndex(endColorId));
		// vectorId 0 draws clockwise, and any other value draws the other way.
		tv.setClockWise(vectorId == 0);
		
		// pattern 0: volume, 1: rhythm, 2: time
		if (patternId == 0) {
			iv.setImageResource(R.drawable.img_icon_230_themo);
			tv.setOrientation(ViewOrientation.VERTICAL);
			tv.setRepeatCount(1);
		} else if (patternId == 1) {
			iv.setImageResource(R.drawable.img_icon_230_rhythm);
			tv.setOrientation(ViewOrientation.HORIZONTAL);
			tv.setRepeatCount(ColorUtil.getStepCount(rhythmId));
		} else if (patternId == 2) {
			iv.setImageResource(R.drawable.img_icon_230_time);
			tv.setOrientation(ViewOrientation.HORIZONTAL);
			tv.setRepeatCount(PatternSelectAdapter.timeToRepeatCount(customTimeId));
		}
	}
	
	/**
	 * Angle updates are ignored; only index changes affect this screen.
	 */
	@Override
	public void onFloatChanged(float value, boolean communication) {
	}

	@Override
	public void onIntChanged(int value, boolean communication) {
		// Refreshes the swatch's enabled state and, when communication is true, paints
		// previousIndex(selectedIndex). The dial index then overwrites the color in every case, so
		// dragging to index 5 shows color 5.
		setupPresetButton(rootView, communication);
		View v = rootView.findViewById(R.id.preset_btn);
		RectView tv = (RectView)v.findViewById(R.id.param_view);
		tv.setColor(value);
	}
	
	/**
	 * Entry point for device state. Every value is cached even when updateView is false, but then
	 * the dial is not moved and the swatch color is not repainted.
	 */
	public void updateSettings(boolean lightStatus, int lightMode, int lightingLevel, int patternId, int startColorId, int endColorId, int vectorId, int rhythmId, int customTimeId, boolean updateView){
		ColorFragment colorFragment = (ColorFragment) getChildFragmentManager().findFragmentByTag("FRAGMENT_CHILD_CONTENT");
		if(colorFragment != null){
			colorFragment.updateLight(lightStatus, lightingLevel, lightMode, updateView);
		}
		// Stored before the redraw calls below, because they read these fields rather than the
		// parameters.
		this.selectedIndex = lightingLevel;
		this.patternId = patternId;
		this.mode = lightMode;
		this.startColorId = startColorId;
		this.endColorId = endColorId;
		this.vectorId = vectorId;
		this.rhythmId = rhythmId;
		this.customTimeId = customTimeId;
		
		updateSelectionHighlight(lightMode);
		setupPresetButton(rootView, updateView);
		setupPatternButton(rootView);
	}
	
	// The button at position n (0..5) is highlighted when the light mode equals n.
	private void updateSelectionHighlight(int mode){
		if (rootView == null) {
			return;
		}

		View v;
		ImageView iv;
		TextView tv;
		
		v = rootView.findViewById(R.id.preset_btn);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		// Each block changes a button only when its state is wrong: it selects the button when
		// mode matches and it is unselected, and it deselects it when mode differs and it is
		// selected. For example, mode 3 while button 1 is selected clears button 1 and selects
		// button 4; a mode outside 0 to 5 clears all six.
		if(mode != 0 || !iv.isSelected()){
			if(mode == 0){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
		
		v = rootView.findViewById(R.id.preset_btn2);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		if(mode != 1 || !iv.isSelected()){
			if(mode == 1){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
		
		v = rootView.findViewById(R.id.preset_btn3);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		if(mode != 2 || !iv.isSelected()){
			if(mode == 2){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
		
		v = rootView.findViewById(R.id.preset_btn4);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		if(mode != 3 || !iv.isSelected()){
			if(mode == 3){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
		
		v = rootView.findViewById(R.id.preset_btn5);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		if(mode != 4 || !iv.isSelected()){
			if(mode == 4){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
		
		v = rootView.findViewById(R.id.preset_btn6);
		iv = (ImageView)v.findViewById(R.id.selected);
		tv = (TextView)v.findViewById(R.id.main_text);
		if(mode != 5 || !iv.isSelected()){
			if(mode == 5){
				iv.setSelected(true);
				tv.setSelected(true);
			}else if(iv.isSelected()){
				iv.setSelected(false);
				tv.setSelected(false);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.debug(LOG_TAG, "onCreate(). " + savedInstanceState);
		View view = inflater.inflate(R.layout.click_preset_settin_fragment, container, false);
		// setupViews gets the local view, because rootView is assigned only after it.
		setupViews(view);
		this.rootView = view;
		
		// The host must be a QuincyPluginActivity. If the activity is null this throws, and
		// linkService stays null.
		QuincyPluginActivity activity = (QuincyPluginActivity) getBaseActivity();
		if (activity == null) {
			throw new RuntimeException("Activity get failed");
		}
		linkService = activity.getLinkService();
		return view;
	}
	
	/**
	 * Posting defers the scroll to the UI thread's message queue, after pending layout. Nothing
	 * happens if getView() is null or has no scroll view.
	 */
	public void scrollToTop(){
		if (getView() != null) {
			ScrollView scrollView = (ScrollView) getView().findViewById(R.id.scrollView);
			if (scrollView != null) {
				scrollView.post(new ScrollToTopRunnable(this, scrollView));
			}
		}		
	}

}
