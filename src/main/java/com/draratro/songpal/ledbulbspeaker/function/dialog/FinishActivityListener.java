package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final FinishActivityDialog dialog;

    FinishActivityListener(FinishActivityDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Throws NullPointerException if getActivity() returns null when the button is clicked.
        this.dialog.getActivity().finish();
    }
}
