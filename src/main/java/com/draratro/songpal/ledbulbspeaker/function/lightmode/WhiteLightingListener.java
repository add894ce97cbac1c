/*
 * Keeps the white page in step with lighting reports; it is set as the state listener in onResume
 * and cleared in onPause. Like ColorLightingListener, it ignores the timer page, may switch pages
 * through selectMode, and refreshes only a fragment that is added.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.light.LightFragment;
import com.draratro.songpal.linkservice.client.listener.LightListener;

class WhiteLightingListener implements LightListener {
   final LightModeFragment fragment;

   WhiteLightingListener(LightModeFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onLightChanged(boolean lightOn, int white, boolean selfTriggered, boolean forceUpdate) {
      Logger.debug(LightModeFragment.TAG, "[WListener]receiveLighting(" + this.fragment.viewPager.getCurrentItem() + ") / lightStatus = " + lightOn + " / white = " + white);

      LightMode mode;
      LightFragment lightFragment;
      byte updateView;
      label48: {
         mode = LightMode.fromPage(this.fragment.viewPager.getCurrentItem(), this.fragment.productCode);
         if(mode.isNotTimer()) {
            // Unlike the color listener, an outside report moves to the white page even with the
            // light off. A self-caused report moves it only when the light is on.
            if(!mode.isWhite() && (!selfTriggered || lightOn)) {
               this.fragment.selectMode(LightMode.WHITE);
            }

            lightFragment = (LightFragment)this.fragment.modeFragments.get(LightMode.WHITE.pageIndexFor(this.fragment.productCode));
            // Example: selfTriggered true with forceUpdate false leaves the view as it is.
            if(!selfTriggered || forceUpdate) {
               updateView = 1;
               break label48;
            }
         } else {
            return;
         }

         updateView = 0;
      }

      // If the fragment is not added, the update is dropped.
      if(updateView != 0 && lightFragment.isAdded()) {
         lightFragment.setLightStatus(lightOn, white);
      }

   }
}
