/*
 * Sends each value the rate limiter releases to the bulb as a mode-0 color command, after
 * converting the dial index with ColorUtil.nextIndex.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import com.draratro.songpal.ledbulbspeaker.common.util.Callback;
import com.draratro.songpal.ledbulbspeaker.core.ColorUtil;

class ColorCommandCallback implements Callback<Integer> {

	private final ColorFragment owner;
	
	ColorCommandCallback(ColorFragment _owner){
		owner = _owner;
	}

	@Override
	public void deliver(Integer value) {
		owner.controller.setColor(true, 0, ColorUtil.nextIndex(value.intValue()));
	}

}
