/*
 * Handles taps on the firmware-update entry, which LightModeFragment adds only when created with
 * fwUpdate true. A tap hands control to the activity's promptFirmwareUpdate.
 */
package com.draratro.songpal.ledbulbspeaker.function.lightmode;

import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.QuincyPluginActivity;

class FwUpdateEntryListener implements View.OnClickListener {
   final QuincyPluginActivity activity;
   final LightModeFragment fragment;

   FwUpdateEntryListener(LightModeFragment fragment, QuincyPluginActivity activity) {
      this.fragment = fragment;
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      Logger.debug(LightModeFragment.TAG, "onItemClick fw_update_entrance_list");
      this.activity.promptFirmwareUpdate();
   }
}
