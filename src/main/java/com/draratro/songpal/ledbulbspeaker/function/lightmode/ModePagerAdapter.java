/*
 * Supplies the pager with the fragment list that LightModeFragment owns and builds one tab view
 * per page. Page titles come from the fragment's class rather than its position, so they hold for
 * both the two-page and three-page layouts. LightModeFragment.setupTabs calls createTabView, and
 * highlightTab later finds the title by the same tab_title id.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.light.LightFragment;
import com.draratro.songpal.ledbulbspeaker.function.pattern.PresetSettingFragment;
import com.draratro.songpal.ledbulbspeaker.function.timer.TimerFragment;

import java.util.ArrayList;
import java.util.List;

class ModePagerAdapter extends FragmentPagerAdapter {
   private final Context context;
   private List<Fragment> modes = new ArrayList<>();

   ModePagerAdapter(Context context, FragmentManager fragmentManager, List<Fragment> modes) {
      super(fragmentManager);
      this.context = context;
      // The list is shared with LightModeFragment, not copied, so its contents are read here
      // directly.
      this.modes = modes;
   }

   @Override
   public Fragment getItem(int position) {
      // Returns the prebuilt instance. FragmentPagerAdapter calls this only when no fragment for
      // the position is already attached.
      return this.modes.get(position);
   }

   @Override
   public int getCount() {
      return this.modes.size();
   }

   @Override
   public CharSequence getPageTitle(int position) {
      Fragment fragment = this.getItem(position);
      String title;
      if(fragment instanceof PresetSettingFragment) {
         title = this.context.getResources().getString(R.string.tab_button_color);
      } else if(fragment instanceof LightFragment) {
         title = this.context.getResources().getString(R.string.tab_button_white);
      } else if(fragment instanceof TimerFragment) {
         title = this.context.getResources().getString(R.string.tab_button_timer);
      } else {
         // Any other fragment type gets an empty title.
         title = "";
      }

      return title;
   }

   public View createTabView(int position) {
      // Inflated with no parent, since TabHost attaches the indicator itself.
      View tabView = LayoutInflater.from(this.context).inflate(R.layout.tab_indicator, null, false);
      TextView titleView = (TextView)tabView.findViewById(R.id.tab_title);
      titleView.setText(this.getPageTitle(position));
      return tabView;
   }
}
