/*
 * Posted by PresetSettingFragment.scrollToTop; when the scroll view's message queue runs it, the
 * view scrolls to the top.
 */
package com.draratro.songpal.ledbulbspeaker.function.pattern;

import android.widget.ScrollView;

class ScrollToTopRunnable implements Runnable {

	private final PresetSettingFragment owner;
	final ScrollView scrollView;

	ScrollToTopRunnable(PresetSettingFragment _owner, ScrollView _scrollView){
		owner = _owner;
		scrollView = _scrollView;
	}

	@Override
	public void run() {
		scrollView.fullScroll(ScrollView.FOCUS_UP);
	}
}
