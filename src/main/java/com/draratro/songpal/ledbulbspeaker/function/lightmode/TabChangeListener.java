package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.support.v4.i.ct;
import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
   final LightModeFragment fragment;
   final ct viewPager;

   TabChangeListener(LightModeFragment fragment, ct viewPager) {
      this.fragment = fragment;
      this.viewPager = viewPager;
   }

   @Override
   public void onTabChanged(String tabId) {
      this.viewPager.setCurrentItem(Integer.valueOf(tabId).intValue());
   }
}
