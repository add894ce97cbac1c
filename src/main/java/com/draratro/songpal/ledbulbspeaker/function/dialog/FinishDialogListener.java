/*
 * Finishes the activity FinishDialog is attached to at click time; if getActivity() returns null,
 * the call throws NullPointerException.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final FinishDialog dialog;

    FinishDialogListener(FinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.getActivity().finish();
    }
}
