/*
 * Moves the pager to the page whose index is the selected tab's tag. This is the tab-to-page half
 * of the sync that ModePageChangeListener does the other way.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
   final LightModeFragment fragment;
   final ViewPager viewPager;

   TabChangeListener(LightModeFragment fragment, ViewPager viewPager) {
      this.fragment = fragment;
      this.viewPager = viewPager;
   }

   @Override
   public void onTabChanged(String tabId) {
      // Integer.valueOf throws NumberFormatException if a tag is not a number.
      this.viewPager.setCurrentItem(Integer.valueOf(tabId).intValue());
   }
}
