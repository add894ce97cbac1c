/*
 * Persists the interlock switch state each time it is toggled, using the SettingDao created when
 * the row was bound. If the write returns -1, it logs the failure and shows the crash dialog on
 * the adapter's activity. The switch itself is left in its new position.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

import android.widget.CompoundButton;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

class InterlockSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final NotifySettingsAdapter adapter;

    final SettingDao settings;

    InterlockSwitchListener(NotifySettingsAdapter adapter, SettingDao settings) {
        this.adapter = adapter;
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (settings.setAppInterlockSwitch(checked) == -1) {
            Logger.debug(NotifySettingsAdapter.TAG, "failed to update AppInterlockFlag");
            DialogHelper.showCrashDialog(adapter.activity);
        }
    }
}
