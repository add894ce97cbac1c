/*
 * Maps between pager pages, mode fragments and the three light modes. The page layout depends on
 * the product code: code 1 has two pages, WHITE at 0 and TIMER at 1, while other codes use enum
 * order, with COLOR at 0, WHITE at 1 and TIMER at 2. fromPage and pageIndexFor are inverses under
 * the same product code, and LightModeFragment builds its page list in that order.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.support.v4.app.Fragment;

import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.light.LightFragment;
import com.draratro.songpal.ledbulbspeaker.function.pattern.PresetSettingFragment;
import com.draratro.songpal.ledbulbspeaker.function.timer.TimerFragment;

enum LightMode {
   COLOR(-1),
   WHITE(0),
   TIMER(1);

   // Page index used for product code 1, which has no color page
   private final int index;

   private LightMode(int index) {
      this.index = index;
   }

   /**
    * Example: page 1 gives TIMER for code 1 but WHITE for code 2. For code 1 any page other than 0
    * gives TIMER; for other codes a page outside 0 to 2 throws ArrayIndexOutOfBoundsException.
    */
   public static LightMode fromPage(int page, int productCode) {
      LightMode mode;
      if(productCode == 1) {
         if(page == 0) {
            mode = WHITE;
         } else {
            mode = TIMER;
         }
      } else {
         mode = values()[page];
      }

      return mode;
   }

   /**
    * Used to key saved fragments by mode name. It returns null for any other fragment type, and
    * callers skip those.
    */
   public static LightMode fromFragment(Fragment fragment) {
      LightMode mode;
      if(fragment instanceof PresetSettingFragment) {
         mode = COLOR;
      } else if(fragment instanceof LightFragment) {
         mode = WHITE;
      } else if(fragment instanceof TimerFragment) {
         mode = TIMER;
      } else {
         mode = null;
      }

      return mode;
   }

   /**
    * For code 1, COLOR yields -1, which is not a page, so callers do not ask for it under that
    * code.
    */
   public int pageIndexFor(int productCode) {
      int page;
      if(productCode == 1) {
         page = this.index;
      } else {
         page = this.ordinal();
      }

      return page;
   }

   public boolean isNotTimer() {
      boolean result;
      if(this != TIMER) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isColor() {
      boolean result;
      if(this == COLOR) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isWhite() {
      boolean result;
      if(this == WHITE) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public boolean isTimer() {
      boolean result;
      if(this == TIMER) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Builds a fresh fragment; restoreModeFragment uses it when no saved one can be found.
    */
   public Fragment createFragment() {
      PluginFragment fragment = null;
      switch (this) {
      case COLOR:
         fragment = PresetSettingFragment.newInstance();
         break;
      case WHITE:
         fragment = LightFragment.newInstance();
         break;
      case TIMER:
         fragment = TimerFragment.newInstance();
         break;
      default:
         break;
      }

      return fragment;
   }
}
