package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.widget.ValueChangeListener;

class DialListener implements ValueChangeListener{

	private final ColorFragment owner;
	final View view;
	
	DialListener(ColorFragment _owner, View rootView){
		owner = _owner;
		view = rootView;
	}
	

	@Override
	public void onAngleChanged(float angle, boolean fromCode) {
		if(owner.listener != null){
			owner.listener.onFloatChanged(angle, fromCode);
		}
	}
	
	/**
	 * A command is queued only when fromCode is false. Every change still reaches the listener, so
	 * the swatch follows the drag.
	 */
	@Override
	public void onIndexChanged(int index, boolean fromCode) {
		owner.refreshBackground(view);
		if(!fromCode){
			owner.colorCommand.request(Integer.valueOf(index));
		}
		if(owner.listener != null){
			owner.listener.onIntChanged(index, fromCode);
		}
	}

}
