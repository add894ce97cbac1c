/*
 * Starts or restarts the firmware update from the prompt: status 1 becomes 4 and any other value
 * 5, then the progress view is shown and the progress listener registered before startFwUpdate.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.view.View;

/**
 * Listener for the update prompt dialog.
 *
 */
class UpdateRetryListener implements View.OnClickListener {

    final FirmwareUpdateDialog dialog;

    UpdateRetryListener(FirmwareUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View button) {
        if (1 == dialog.updateStatus) {
            dialog.updateStatus = 4;
        } else {
            dialog.updateStatus = 5;
        }

        dialog.showProgress();
        dialog.registerListener();
        dialog.linkService.startFwUpdate();
    }
}
