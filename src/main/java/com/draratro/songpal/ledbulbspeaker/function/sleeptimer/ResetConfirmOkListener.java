/*
 * OK handler for the reset confirm dialog. It saves the do-not-show checkbox state, notifies the
 * ResetCallback taken from the parent fragment, then dismisses the dialog.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleeptimer;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;

class ResetConfirmOkListener implements DialogInterface.OnClickListener {

    final ResetConfirmDialog owner;
    final View view;

    ResetConfirmOkListener(ResetConfirmDialog owner, View view){
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // view is the wrapper the layout was inflated into, so the checkbox is found inside it
        // when OK is clicked.
        CheckBox cbkDoNotShowConfirm = (CheckBox)
            view.findViewById(R.id.cbk_do_not_show_confirm_dlg);
        boolean isChecked = cbkDoNotShowConfirm.isChecked();
        PreferenceUtils.setWakeupTimerConfirmDlgChecked(owner.getContext(), isChecked);
        owner.listener.onConfirmed();
        owner.dismiss();
    }
}
