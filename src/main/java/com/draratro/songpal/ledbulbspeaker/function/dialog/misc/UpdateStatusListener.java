package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * Listener for the update result dialog.
 *
 */
class UpdateStatusListener implements DialogInterface.OnClickListener {

    final UpdateStatusDialog dialog;
    final boolean finishOnClose;

    UpdateStatusListener(UpdateStatusDialog dialog, boolean finishOnClose) {
        this.dialog = dialog;
        this.finishOnClose = finishOnClose;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Logger.debug(UpdateStatusDialog.TAG, "onClick_NegativeButton");
        dialog.dismiss();

        // finishOnClose is fixed when the dialog is built from the status passed to newInstance,
        // and getActivity() must be non-null here or the call throws.
        if (finishOnClose) {
            dialog.getActivity().finish();
        }
    }
}
