/*
 * Reacts when the pager lands on a page by bolding its tab and setting how the pager handles touch
 * for that mode. When the user has moved to a new color or white page, it also tells the
 * controller which status to use and fills the page from the controller's cached values. The timer
 * page instead asks for the sleep timer. Afterwards it clears the programmatic flag, records the
 * page and moves the tab row to match.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.draratro.songpal.ledbulbspeaker.function.light.LightFragment;
import com.draratro.songpal.ledbulbspeaker.function.pattern.PresetSettingFragment;

class ModePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
   final LightModeFragment fragment;
   final TabHost tabHost;

   ModePageChangeListener(LightModeFragment fragment, TabHost tabHost) {
      this.fragment = fragment;
      this.tabHost = tabHost;
   }

   @Override
   public void onPageSelected(int position) {
      this.fragment.highlightTab(position);
      LightMode mode = LightMode.fromPage(position, this.fragment.productCode);
      switch (mode) {
      case COLOR:
         this.fragment.viewPager.setAlwaysInterceptTouch(false);
         this.fragment.viewPager.setScrollTouch(true);
         PresetSettingFragment presetFragment = (PresetSettingFragment)this.fragment.modeFragments.get(LightMode.COLOR.pageIndexFor(this.fragment.productCode));
         // Skipped when selectMode moved the pager or when the page is the one last recorded.
         // Example: resuming onto the page saved in onPause sends nothing.
         if(!this.fragment.programmaticSwitch && this.fragment.lastPosition != position) {
            this.fragment.controller.setLightStatus(2);
            // The light is shown as on, and the last argument is true so the view is refreshed.
            presetFragment.updateSettings(true, this.fragment.controller.getColorMode(), this.fragment.controller.getColor(), this.fragment.controller.getCustomMode(), this.fragment.controller.getCustomStartColor(), this.fragment.controller.getCustomEndColor(), this.fragment.controller.getVector(), this.fragment.controller.getCustomRhythm(), this.fragment.controller.getCustomTime(), true);
         }

         // Runs on every arrival at the color page, even when nothing was sent.
         presetFragment.scrollToTop();
         break;
      case WHITE:
         this.fragment.viewPager.setAlwaysInterceptTouch(false);
         this.fragment.viewPager.setScrollTouch(false);
         if(!this.fragment.programmaticSwitch && this.fragment.lastPosition != position) {
            this.fragment.controller.setLightStatus(1);
            LightFragment lightFragment = (LightFragment)this.fragment.modeFragments.get(LightMode.WHITE.pageIndexFor(this.fragment.productCode));
            lightFragment.setLightStatus(true, this.fragment.controller.getWhite());
         }
         break;
      case TIMER:
         this.fragment.viewPager.setAlwaysInterceptTouch(true);
         this.fragment.viewPager.setScrollTouch(false);
         // The page is now TIMER, so this asks the controller for the sleep timer.
         this.fragment.applyCurrentMode();
         break;
      default:
         break;
      }

      // Cleared on every selection, so the flag covers exactly one page change.
      this.fragment.programmaticSwitch = false;
      this.fragment.setLastPosition(position);
      // Keeps the tab row in step when the page was changed by swiping.
      this.tabHost.setCurrentTab(position);
   }
}
