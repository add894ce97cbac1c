/*
 * Saves the edited wake-up setting through WakeupTimerFragment. On success it signals the timer
 * list, then either asks for confirmation or closes the screen.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

import android.os.Bundle;
import android.view.View;

import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;
import com.draratro.songpal.ledbulbspeaker.function.WakeUpTimerType;
import com.draratro.songpal.ledbulbspeaker.function.sleeptimer.ResetConfirmDialog;

class SaveClickListener implements View.OnClickListener {
    final WakeupTimerFragment owner;

    SaveClickListener(WakeupTimerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A return of -1 means the save failed. The screen then only shows the crash dialog and
        // stays open.
        Long ret = this.owner.saveWakeupSetting(owner.setting, owner.updateFlag, owner.tracks);
        if (ret == -1) {
            this.owner.showCrashDialog();
        } else {
            // Posts WAKEUPTIMER_EVENT_SET. TimerFragment takes this event in onResume and requests
            // the timer setting over the link.
            owner.getQuincyApplication().sendEvent(WakeUpTimerType.WAKEUPTIMER_EVENT_SET, new Bundle());
            // While the stored preference is unchecked, the confirm dialog opens under
            // DIALOG_CONFIRM_KEY and this listener does not pop the screen.
            if (!PreferenceUtils.isWakeupTimerConfirmDlgChecked(owner.getContext())) {
                ResetConfirmDialog.newInstance().showIfNotShown(owner.getChildFragmentManager(), "DIALOG_CONFIRM_KEY", owner.getBaseActivity());
            } else {
                // dialog suppressed
                owner.popBackStack();
            }
        }
    }
}
