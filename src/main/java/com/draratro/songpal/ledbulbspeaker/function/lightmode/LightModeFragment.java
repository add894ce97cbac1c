/*
 * Hosts the light-mode screen: a swipeable pager of color, white and timer pages with a tab row
 * kept in step both ways, plus the options menu. onCreate reads the arguments, onCreateView
 * fetches the controller, and onActivityCreated builds or restores the page fragments, pager and
 * tabs. onResume attaches the lighting listeners and asks the controller for current state, and
 * onPause detaches them. The listener classes read and write this fragment's package-level fields
 * (viewPager, modeFragments, productCode, programmaticSwitch, lastPosition) directly, so those
 * must be set before any callback runs.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;
import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;
import com.draratro.songpal.ledbulbspeaker.function.sleepdialog.ConfirmDialog;
import com.draratro.songpal.ledbulbspeaker.function.timer.TimerFragment;
import com.draratro.songpal.ledbulbspeaker.widget.LimitedAreaSwipeableViewPager;
import com.draratro.songpal.linkservice.client.LedBulbClient;

import java.util.ArrayList;
import java.util.List;

public class LightModeFragment extends PluginFragment {
   static final String TAG = LightModeFragment.class.getSimpleName();
   /**
    * Set in onCreateView from the activity; every controller call in this package relies on it.
    */
   LedBulbClient controller;
   /**
    * Page fragments in page order. The list is created once and kept while this fragment instance
    * lives, so the same instances back the pager after the view is rebuilt.
    */
   List<Fragment> modeFragments;
   int productCode;
   /**
    * Set by selectMode and cleared at the end of ModePageChangeListener.onPageSelected, so a page
    * change made in code does not send a light status to the controller.
    */
   boolean programmaticSwitch = false;
   // Page shown when the fragment was last paused; -999 until then
   int lastPosition = -999;
   LimitedAreaSwipeableViewPager viewPager;
   private boolean fwUpdate = false;
   private boolean playMusic = false;

   private void registerListeners() {
      // Only products above code 1 have a color page, so only they get the color listener.
      if(this.productCode > 1) {
         this.controller.setTimerListener(new ColorLightingListener(this));
      }

      this.controller.setStateListener(new WhiteLightingListener(this));
   }

   /**
    * Requests the state that the current page shows; the reply comes back through the listeners
    * set in registerListeners.
    */
   final void applyCurrentMode() {
      LightMode mode = LightMode.fromPage(this.viewPager.getCurrentItem(), this.productCode);
      switch (mode) {
      case TIMER:
         this.controller.requestSleepTimer();
         break;
      default:
         this.controller.requestLighting();
         break;
      }

   }

   private void connectOrShowDialog() {
      // If the stored preference is set, this goes straight to the notification settings through
      // the host; otherwise the confirmation dialog is shown.
      if(PreferenceUtils.isAppInterlockInfoDlgChecked(this.getAppContext())) {
         this.notifyHost();
      } else {
         ConfirmDialog.newInstance().showIfNotShown(this.getChildFragmentManager(), "DIALOG_NOTIFICATION_INFO", this.getBaseActivity());
      }

   }

   private Fragment restoreModeFragment(Bundle savedState, LightMode mode) {
      Fragment fragment = null;
      if(savedState != null) {
         // Saved fragments are keyed by mode name, as written in onSaveInstanceState.
         fragment = this.getChildFragmentManager().getFragment(savedState, mode.name());
      }

      if(fragment == null) {
         fragment = mode.createFragment();
      }

      return fragment;
   }

   private TabHost setupTabs(View root, ModePagerAdapter adapter, ViewPager pager) {
      TabHost tabHost = (TabHost)root.findViewById(android.R.id.tabhost);
      // setup must run before tabs are added when the TabHost is not inside a TabActivity.
      tabHost.setup();

      for(int position = 0; position < adapter.getCount(); ++position) {
         // The tag is the page index as text, and TabChangeListener parses it back, so tags must
         // stay numeric.
         String tag = String.valueOf(position);
         tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(adapter.createTabView(position)).setContent(android.R.id.tabcontent));
      }

      tabHost.setOnTabChangedListener(new TabChangeListener(this, pager));
      TabWidget tabWidget = (TabWidget)root.findViewById(android.R.id.tabs);
      tabWidget.setStripEnabled(false);
      // 0 is LinearLayout.SHOW_DIVIDER_NONE.
      tabWidget.setShowDividers(0);
      return tabHost;
   }

   public static LightModeFragment newInstance(int productCode, boolean fwUpdate, boolean playMusic) {
      LightModeFragment fragment = new LightModeFragment();
      Bundle args = new Bundle();
      args.putInt("PRODUCT_CODE", productCode);
      args.putBoolean("IS_FW_UPDATE", fwUpdate);
      args.putBoolean("IS_PLAY_MUSIC", playMusic);
      fragment.setArguments(args);
      return fragment;
   }

   void selectMode(LightMode mode) {
      // The flag is set before the page moves because setCurrentItem may call onPageSelected,
      // which reads and then clears it.
      this.programmaticSwitch = true;
      this.viewPager.setCurrentItem(mode.pageIndexFor(this.productCode));
   }

   void highlightTab(int selected) {
      // Needs a view. The title TextView id comes from the tab layout inflated in
      // ModePagerAdapter.createTabView.
      TabWidget tabWidget = (TabWidget)this.getView().findViewById(android.R.id.tabs);

      for(int position = 0; position < tabWidget.getChildCount(); ++position) {
         ((TextView)tabWidget.getChildTabViewAt(position).findViewById(R.id.tab_title))
               .setTypeface(position == selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
      }

   }

   void setLastPosition(int position) {
      this.lastPosition = position;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
      this.setHasOptionsMenu(true);
      View root = inflater.inflate(R.layout.fragment_light_mode, container, false);
      QuincyPluginActivity activity = (QuincyPluginActivity)this.getBaseActivity();
      if(activity == null) {
         // The controller comes from the activity, so the view cannot be built without one.
         throw new RuntimeException("Activity get failed");
      } else {
         this.controller = activity.getLinkService();
         // fwUpdate is already set here because onCreate runs before onCreateView.
         if(this.fwUpdate) {
            ((LinearLayout)root.findViewById(R.id.fw_update_entry_container)).addView(inflater.inflate(R.layout.item_fw_update_entry, container, false));
            TextView entryView = (TextView)root.findViewById(R.id.fw_update_entrance_list);
            entryView.setOnClickListener(new FwUpdateEntryListener(this, activity));
         }

         return root;
      }
   }

   public void notifyHost() {
      ((ModeHost)this.getActivity()).showNotifySettingsScreen();
   }

   @Override
   public void onCreate(Bundle savedState) {
      super.onCreate(savedState);
      Bundle args = this.getArguments();
      if(args == null) {
         // Arguments come from newInstance; without them the product code and flags are unknown.
         throw new IllegalArgumentException("Unknown parameter");
      } else {
         this.productCode = args.getInt("PRODUCT_CODE");
         this.fwUpdate = args.getBoolean("IS_FW_UPDATE");
         this.playMusic = args.getBoolean("IS_PLAY_MUSIC");
      }
   }

   @Override
   public void onPrepareOptionsMenu(Menu menu) {
      boolean visible = true;
      super.onPrepareOptionsMenu(menu);
      // The call-notification item stays only for product code 3 on phones.
      if(this.productCode != 3 || this.getResources().getBoolean(R.bool.tablet)) {
         menu.removeItem(R.id.menu_call_notification);
      }

      // Reads the pager, so the menu must not be prepared before onActivityCreated has run.
      LightMode mode = LightMode.fromPage(this.viewPager.getCurrentItem(), this.productCode);
      boolean hasSettings;
      if(mode.isTimer()) {
         TimerFragment timerFragment = (TimerFragment)this.modeFragments.get(LightMode.TIMER.pageIndexFor(this.productCode));
         hasSettings = timerFragment.hasWakeUpSettings();
      } else {
         hasSettings = false;
      }

      MenuItem menuItem = menu.findItem(R.id.menu_delete_timers);
      // Delete-timers shows only on the timer page, and only when the timer fragment reports
      // wake-up settings.
      if(!hasSettings) {
         visible = false;
      }

      menuItem.setVisible(visible);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      super.onCreateOptionsMenu(menu, inflater);
      inflater.inflate(R.menu.menu_light_mode, menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      QuincyPluginActivity activity = (QuincyPluginActivity)this.getActivity();
      if(activity != null) {
         // Each known item counts as handled even when the activity is gone. Other ids go to the
         // superclass.
         activity.resetMenuHint();
      }

      boolean handled;
      switch(item.getItemId()) {
      case R.id.menu_delete_timers:
         if(activity != null) {
            activity.showTimerDeleteScreen();
         }
         handled = true;
         break;
      case R.id.menu_call_notification:
         if(activity != null) {
            this.connectOrShowDialog();
         }
         handled = true;
         break;
      case R.id.menu_about:
         if(activity != null) {
            activity.showAboutScreen();
         }
         handled = true;
         break;
      default:
         handled = super.onOptionsItemSelected(item);
         break;
      }

      return handled;
   }

   @Override
   public void onActivityCreated(Bundle savedState) {
      super.onActivityCreated(savedState);
      // Example: code 1 gives WHITE and TIMER at pages 0 and 1, while code 2 gives COLOR, WHITE
      // and TIMER at pages 0 to 2, matching LightMode.pageIndexFor.
      if(this.modeFragments == null) {
         this.modeFragments = new ArrayList<>();
         if(this.productCode > 1) {
            this.modeFragments.add(this.restoreModeFragment(savedState, LightMode.COLOR));
         }

         this.modeFragments.add(this.restoreModeFragment(savedState, LightMode.WHITE));
         this.modeFragments.add(this.restoreModeFragment(savedState, LightMode.TIMER));
      }

      this.viewPager = (LimitedAreaSwipeableViewPager)this.getView().findViewById(R.id.pager);
      // With at most three pages, a limit of 2 keeps every page alive whichever one is shown, so
      // the listeners can update pages that are off screen.
      this.viewPager.setOffscreenPageLimit(2);
      this.viewPager.setOnAddViewListener(new ViewAddedListener(this));
      ModePagerAdapter adapter = new ModePagerAdapter(this.getContext(), this.getChildFragmentManager(), this.modeFragments);
      this.viewPager.setAdapter(adapter);
      TabHost tabHost = this.setupTabs(this.getView(), adapter, this.viewPager);
      // Opening for music starts on the timer page; otherwise it starts on white. The tab change
      // moves the pager through TabChangeListener.
      if(this.playMusic) {
         tabHost.setCurrentTab(LightMode.TIMER.pageIndexFor(this.productCode));
      } else {
         tabHost.setCurrentTab(LightMode.WHITE.pageIndexFor(this.productCode));
      }

      // The page change listener is attached after the start page is set, so the start tab is
      // made bold here.
      this.highlightTab(tabHost.getCurrentTab());

      this.viewPager.addOnPageChangeListener(new ModePageChangeListener(this, tabHost));
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Each mode page is saved under its mode name for restoreModeFragment. Other children, such
      // as the confirmation dialog, are skipped because fromFragment returns null for them.
      List<Fragment> fragments = this.getChildFragmentManager().getFragments();
      if(fragments != null) {
         for(Fragment fragment : fragments) {
            LightMode mode = LightMode.fromFragment(fragment);
            if(mode != null) {
               this.getChildFragmentManager().putFragment(outState, mode.name(), fragment);
            }
         }
      }

   }

   @Override
   public void onResume() {
      super.onResume();
      // Listeners are set before the request so the reply has a receiver.
      this.registerListeners();
      this.applyCurrentMode();
   }

   @Override
   public void onPause() {
      // Both listeners are cleared so controller reports stop reaching this paused screen.
      this.controller.setStateListener(null);
      this.controller.setTimerListener(null);
      // The saved page lets ModePageChangeListener skip sending a status when the same page is
      // selected again.
      this.setLastPosition(this.viewPager.getCurrentItem());
      super.onPause();
   }
}
