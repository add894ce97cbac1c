/*
 * Handles OK in the confirm dialog. It saves the state of the do-not-show checkbox to preferences,
 * notifies the parent fragment, then dismisses the dialog.
 */
package com.draratro.songpal.ledbulbspeaker.function.sleepdialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.util.PreferenceUtils;
import com.draratro.songpal.ledbulbspeaker.function.lightmode.LightModeFragment;

class ConfirmClickListener implements DialogInterface.OnClickListener {

    final ConfirmDialog owner;
    final View view;

    ConfirmClickListener(ConfirmDialog owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // view is the wrapper the layout was inflated into, so the checkbox is found inside it at
        // click time.
        CheckBox cbkDoNotShowConfirm = (CheckBox) view
                .findViewById(R.id.cbk_do_not_show_confirm_dlg);
        boolean isChecked = cbkDoNotShowConfirm.isChecked();
        // The preference is saved first. The parent fragment must be a LightModeFragment, or the
        // following cast throws ClassCastException.
        PreferenceUtils.setAppInterlockInfoDlgChecked(owner.getContext(), isChecked);
        ((LightModeFragment) owner.getParentFragment()).notifyHost();
        owner.dismiss();
    }
}
