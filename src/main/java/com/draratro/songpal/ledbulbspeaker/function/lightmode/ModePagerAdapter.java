package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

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
      this.modes = modes;
   }

   @Override
   public Fragment getItem(int position) {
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
         title = this.context.getResources().getString(2131165237);
      } else if(fragment instanceof LightFragment) {
         title = this.context.getResources().getString(2131165239);
      } else if(fragment instanceof TimerFragment) {
         title = this.context.getResources().getString(2131165238);
      } else {
         title = "";
      }

      return title;
   }

   public View createTabView(int position) {
      View tabView = LayoutInflater.from(this.context).inflate(2130968686, null, false);
      TextView titleView = (TextView)tabView.findViewById(2131624145);
      titleView.setText(this.getPageTitle(position));
      return tabView;
   }
}
