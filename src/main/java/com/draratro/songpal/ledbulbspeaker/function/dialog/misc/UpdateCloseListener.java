package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.view.View;

/**
 * Listener for the update prompt dialog.
 *
 */
class UpdateCloseListener implements View.OnClickListener {

    final FirmwareUpdateDialog dialog;

    UpdateCloseListener(FirmwareUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        dialog.dismiss();

        // The activity finishes only for status 1 or 4; otherwise only dismiss() runs.
        if(dialog.isRetryStatus()) {
            dialog.activity.finish();
        }

    }
}
