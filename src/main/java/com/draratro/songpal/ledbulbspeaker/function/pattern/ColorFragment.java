/*
 * Shows a color dial for the bulb and turns its index changes into rate-limited color commands.
 * setupControls runs from onCreateView. It gets the link service client, starts a RateLimiter
 * whose deliveries go to ColorCommandCallback, and attaches DialListener and two other listeners
 * to the dial. Device state comes back through updateLight, which moves the dial and stores the
 * color mode that refreshBackground uses to choose the dial background. A parent fragment that
 * implements ValueChangeListener is told of each dial change.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.util.RateLimiter;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.widget.ColorDialView;
import com.draratro.songpal.ledbulbspeaker.widget.SwitchState;
import com.draratro.songpal.linkservice.client.LedBulbClient;

public class ColorFragment extends PluginFragment {
	private static final String LOG_TAG = ColorFragment.class.getSimpleName();

	
	/**
	 * DialListener requests on this limiter, and ColorCommandCallback receives what it releases.
	 * It is null until setupControls runs.
	 */
	RateLimiter<Integer> colorCommand;
	/**
	 * Link service client taken from the activity; ColorCommandCallback sends commands through it.
	 */
	LedBulbClient controller;
	ValueChangeListener listener;
	/**
	 * Last color mode passed to updateLight, or 0 before the first report; refreshBackground reads
	 * it.
	 */
	private int colorMode;

	public static ColorFragment newInstance(){
		return new ColorFragment();
	}
	
	/**
	 * Chooses one of three backgrounds from the dial state and colorMode. For example, ON with
	 * colorMode 2 gives bg_main_17, ON with colorMode 0 gives bg_main_16, and OFF gives
	 * bg_main_34.
	 */
	void refreshBackground(View view){
		ColorDialView dial = (ColorDialView)view.findViewById(R.id.dial);
		dial.setIconBackColor(dial.getIconBackColor());
		boolean tablet = getResources().getBoolean(R.bool.tablet);
		if(dial.getState() == SwitchState.ON && colorMode != 0){
			if(tablet){
				dial.setBackgroundResource(R.drawable.bg_main_17);
			}else{
				dial.setBackgroundResource(R.drawable.bg_main_17);
			}
			
		}else if(dial.getState() != SwitchState.OFF){
			if(tablet){
				dial.setBackgroundResource(R.drawable.bg_main_16);
			}else{
				dial.setBackgroundResource(R.drawable.bg_main_16);
			}
		}else{
			if(tablet){
				dial.setBackgroundResource(R.drawable.bg_main_34);
			}else{
				dial.setBackgroundResource(R.drawable.bg_main_34);
			}
		}
	}
	
	
	/**
	 * The host activity must be a QuincyPluginActivity; a null activity throws before anything is
	 * wired.
	 */
	private void setupControls(View view){
		QuincyPluginActivity activity = (QuincyPluginActivity) getBaseActivity();
		if (activity == null) {
			throw new RuntimeException("Activity get failed");
		}

		controller = activity.getLinkService();
		// The 300 ms interval paces color commands from the dial. The limiter is stopped in onDestroyView().
		colorCommand = new RateLimiter<>("ColorCommand", 300L, new ColorCommandCallback(this));
		colorCommand.start();
		
		
		ColorDialView dial = (ColorDialView) view.findViewById(R.id.dial);
		
		((TextView)view.findViewById(R.id.device_notification)).setText(DialogHelper.getDialHint(getContext()));
		// The dial starts OFF and colorMode is still 0, so the refreshBackground call below picks
		// bg_main_34 until a report arrives.
		dial.setState(SwitchState.OFF);
		// DialListener refreshes the background, queues index changes the user makes on
		// colorCommand, and forwards every change to listener.
		dial.setOnColorChangeListener(new DialListener(this, view));
		dial.setOnSwitchChangeListener(new DialReleaseListener(this, dial, view));
		dial.setOnRotationStateChangeListener(new DialValueListener(this, dial));
		refreshBackground(view);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		View view = inflater.inflate(R.layout.click_home_fragment, container, false);
		setupControls(view);
		return view;
	}

	/**
	 * getParentFragment() becomes the listener only if it implements ValueChangeListener. Otherwise listener stays
	 * null and DialListener skips it.
	 */
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		android.support.v4.app.Fragment parent = getParentFragment();
		if(parent != null && parent instanceof ValueChangeListener){
			listener = (ValueChangeListener)parent;
		}
	}
	
	/**
	 * Does nothing while the fragment has no view.
	 */
	public void setDialState(SwitchState state){
		View view = getView();
		if (view != null) {
			ColorDialView dial = (ColorDialView) view.findViewById(R.id.dial);
			dial.setState(state);
		}
	}
	
	/**
	 * A report moves the dial only while it is not being touched and updateView is true, so a drag
	 * in progress is not overridden. Color mode and background are updated in any case.
	 */
	public void updateLight(boolean lightStatus, int lightingLevel, int colorMode, boolean updateView){
		Logger.debug(LOG_TAG, "lightStatus:"+lightStatus+", lightingLevel:"+lightingLevel+", colorMode:"+colorMode);
		View view = getView();
		if (view != null) {
			ColorDialView dial = (ColorDialView) view.findViewById(R.id.dial);
			if(!dial.isRotating() && updateView){
				dial.setState(SwitchState.fromBoolean(lightStatus));
				if(lightStatus){
					// A device level is shown as its previousIndex value, and setValue is skipped
					// when the dial already shows that index.
					int value = ColorUtil.previousIndex(lightingLevel);
					if(dial.getValue() != value){
						dial.setValue(value);
					}
				}
			}
			// Stored before refreshBackground, which reads this field.
			this.colorMode = colorMode;
			dial.setColorMode(this.colorMode);
			refreshBackground(view);
		}
	}

	@Override
	public void onDestroyView() {
		// Null if setupControls never reached the line that creates the limiter.
		if(colorCommand != null){
			colorCommand.stop();
		}
		super.onDestroyView();
	}

}
