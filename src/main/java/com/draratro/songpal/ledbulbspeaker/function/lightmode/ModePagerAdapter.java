package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.content.Context;
import android.support.v4.a.ai;
import android.support.v4.a.aw;
import android.support.v4.a.y;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.function.light.LightFragment;
import com.draratro.songpal.ledbulbspeaker.function.pattern.PresetSettingFragment;
import com.draratro.songpal.ledbulbspeaker.function.timer.TimerFragment;

import java.util.ArrayList;
import java.util.List;

class ModePagerAdapter extends aw {
   private final Context context;
   private List<y> modes = new ArrayList<>();

   ModePagerAdapter(Context context, ai fragmentManager, List<y> modes) {
      super(fragmentManager);
      this.context = context;
      this.modes = modes;
   }

   @Override
   public y a(int position) {
      return this.modes.get(position);
   }

   @Override
   public int b() {
      return this.modes.size();
   }

   @Override
   public CharSequence c(int position) {
      y fragment = this.a(position);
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
      titleView.setText(this.c(position));
      return tabView;
   }
}
