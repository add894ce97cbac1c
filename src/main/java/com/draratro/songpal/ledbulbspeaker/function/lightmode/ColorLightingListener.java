/*
 * Keeps the color page in step with lighting reports from the controller, which calls
 * onLightChanged. It is set as the timer listener only for product codes above 1 and is cleared in
 * onPause. It reads the current page through LightMode, may move the pager to the color page, and
 * then hands the full color settings to the color fragment.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.support.v4.app.Fragment;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.pattern.PresetSettingFragment;
import com.draratro.songpal.linkservice.client.listener.TimerListener;

class ColorLightingListener implements TimerListener {
   final LightModeFragment fragment;

   ColorLightingListener(LightModeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLightChanged(boolean lightOn, int colorMode, int color, int customMode, int customStartColor, int customEndColor, int vector, int customRhythm, int customTime, boolean selfTriggered, boolean forceUpdate) {
      Logger.debug(LightModeFragment.TAG, "[CListener]receiveLighting(" + this.fragment.viewPager.getCurrentItem() + ") / lightStatus = " + lightOn + " / color = " + color);

      LightMode mode;
      Fragment colorFragment;
      label46: {
         mode = LightMode.fromPage(this.fragment.viewPager.getCurrentItem(), this.fragment.productCode);
         // Reports that arrive while the timer page is shown are dropped.
         if(mode.isNotTimer()) {
            // Only a report with the light on moves the pager. selectMode marks the switch as
            // programmatic, so ModePageChangeListener does not send a status back to the
            // controller.
            if(!mode.isColor() && lightOn) {
               this.fragment.selectMode(LightMode.COLOR);
            }

            colorFragment = this.fragment.modeFragments.get(LightMode.COLOR.pageIndexFor(this.fragment.productCode));
            if(colorFragment instanceof PresetSettingFragment) {
               // A color fragment that is not yet added is left alone, so the report is ignored.
               if(!colorFragment.isAdded()) {
                  break label46;
               }

               boolean updateView;
               // Example: a report the app caused itself (selfTriggered true, forceUpdate false)
               // gives false. Any outside report, or a forced one, gives true.
               if(!selfTriggered || forceUpdate) {
                  updateView = true;
               } else {
                  updateView = false;
               }

               ((PresetSettingFragment)colorFragment).updateSettings(lightOn, colorMode, color, customMode, customStartColor, customEndColor, vector, customRhythm, customTime, updateView);
            }
         }

         return;
      }

   }
}
