package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.content.DialogInterface;

class ConfirmFinishListener implements DialogInterface.OnClickListener {

    final ConfirmFinishDialog dialog;

    ConfirmFinishListener(ConfirmFinishDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Finishes the host activity, and throws NullPointerException if getActivity() returns null.
        this.dialog.getActivity().finish();
    }
}
