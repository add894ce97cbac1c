/*
 * Gives each view the pager reports through onViewSelected its own new LimitedAreaTouchListener;
 * LightModeFragment.onActivityCreated registers it.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.widget.LimitedAreaTouchListener;
import com.draratro.songpal.ledbulbspeaker.widget.OnViewSelectedListener;

class ViewAddedListener implements OnViewSelectedListener {
   final LightModeFragment fragment;

   ViewAddedListener(LightModeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onViewSelected(View view) {
      // Each call creates a separate listener instance for that view.
      view.setOnTouchListener(new LimitedAreaTouchListener());
   }
}
