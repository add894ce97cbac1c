/*
 * Writes one changed wake-up setting to the database on a background thread. Back on the main
 * thread, it either shows the crash dialog or asks the bulb for its timer setting again. The
 * fragment is held weakly, so a pending task does not keep a closed screen in memory.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.content.Context;
import android.os.AsyncTask;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.WakeupSettingDao;
import com.draratro.songpal.ledbulbspeaker.common.database.entity.WakeupSetting;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.core.DialogHelper;

import java.lang.ref.WeakReference;

class UpdateWakeUpTask extends AsyncTask<Void, Void, Long> {
    private final WeakReference<TimerFragment> fragmentRef;
    private final WakeupSetting wakeUpSetting;

    UpdateWakeUpTask(TimerFragment fragment, WakeupSetting wakeUpSetting) {
        this.wakeUpSetting = wakeUpSetting;
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected Long doInBackground(Void... args) {
        TimerFragment fragment = fragmentRef.get();
        // The fragment is read through the weak reference at run time. A collected fragment, or
        // one with no context, skips the write.
        Context context = fragment != null ? fragment.getContext() : null;
        // -1 is the failure value, also returned when there is no fragment or context.
        long retId = -1;
        if (context != null) {
            Logger.debug(TimerFragment.TAG, "doInBackground");
            WakeupSettingDao dao = new WakeupSettingDao(context);
            // update wake-up setting
            retId = dao.update(wakeUpSetting);
        }
        return retId;
    }

    @Override
    protected void onPostExecute(Long id) {
        TimerFragment fragment = fragmentRef.get();
        // A fragment already collected has no screen left to report to.
        if (fragment == null) {
            return;
        }
        // The comparison unboxes the Long; any value other than -1 returned by dao.update counts
        // as success.
        if (id == -1) {
            Logger.debug(TimerFragment.TAG, "failed to update WakeupSettings");
            DialogHelper.showCrashDialog(fragment.getQuincyActivity());
        } else {
            // Success re-requests the timer setting through the same fragment's link service.
            fragment.notifyTimerSetting();
        }
    }
}
