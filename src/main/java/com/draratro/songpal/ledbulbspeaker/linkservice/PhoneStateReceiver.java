/*
 * Reacts to phone-state broadcasts for SppService. If app interlock is enabled and the service
 * status is SERVICE_STS_ALL_SET, ringing starts flashing with the stored notify color plus one,
 * and idle or off-hook stops it. In any other case the broadcast is only logged.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * PhoneState receiver.
 */
class PhoneStateReceiver extends BroadcastReceiver {

    final SppService service;

    PhoneStateReceiver(final SppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(SppService.TAG, "onReceive:android.intent.action.PHONE_STATE");
        // Null if the extra is missing. Both checks below call equals on the constant, so a null
        // state matches neither branch and nothing happens.
        String phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        Logger.debug(SppService.TAG, "phoneState=" + phoneState);

        // Flash the light only when app interlock is enabled and the service is fully set up.
        if (new SettingDao(service.getApplicationContext()).isAppInterlockEnabled() &&
                ServiceStatus.SERVICE_STS_ALL_SET == service.getServiceStatus()) {
            // The stored value is shifted by one before use. For example, a stored 0 is passed as
            // 1 to both start and stop.
            int color = new SettingDao(context).getNotifyColor() + 1;
            if (TelephonyManager.EXTRA_STATE_RINGING.equals(phoneState)) {
                service.startFlashLighting(20, color);
            } else if (TelephonyManager.EXTRA_STATE_IDLE.equals(phoneState) ||
                    TelephonyManager.EXTRA_STATE_OFFHOOK.equals(phoneState)) {
                // Idle and off-hook both stop the flashing, so answering or ending a call ends it.
                service.stopFlashLighting(color);
            }
        }
    }
}
