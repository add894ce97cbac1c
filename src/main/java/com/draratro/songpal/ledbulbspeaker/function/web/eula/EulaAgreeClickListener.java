/*
 * Runs when the EULA agree button is pressed. It stores the agreed flag as 1 through SettingDao; a
 * -1 result shows the crash dialog, and otherwise the host activity is told through EulaListener.
 */
package com.draratro.songpal.ledbulbspeaker.function.web.eula;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.database.dao.SettingDao;

/**
 * Class to be called when agree button is clicked in Eula view.
 */
class EulaAgreeClickListener implements View.OnClickListener {

    final EulaFragment fragment;

    EulaAgreeClickListener(EulaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        SettingDao settingDao = new SettingDao(fragment.getAppContext());
        if (settingDao.saveSetting("settingNameEulaAgreed", 1) == -1) {
            fragment.showCrashDialog();
        }  else {

            // The activity is null once the fragment is detached, and then no one is notified. The
            // host must implement EulaListener, or the cast fails.
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                ((EulaListener)activity).onEulaAccepted();
            }
        }
    }
}
