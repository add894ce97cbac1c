/*
 * Reports the end of a firmware update with one close button; the status given to newInstance,
 * stored under FirmwareUpdateDialog's key, decides whether closing also finishes the host
 * activity.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * Update Status Dialog.<br/>
 * Shown when the firmware update has ended.<br/>
 *
 */
public class UpdateStatusDialog extends BaseDialogFragment{
    static final String TAG = UpdateStatusDialog.class.getSimpleName();

    public static UpdateStatusDialog newInstance(int updateStatus) {
        UpdateStatusDialog dialog = new UpdateStatusDialog();
        Bundle args = new Bundle();
        args.putInt(FirmwareUpdateDialog.UPDATE_STATUS_KEY, updateStatus);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = createDialogBuilder();

        // Read from the arguments on every creation, so the choice survives recreation; only 6,
        // which FirmwareUpdateDialog produces from status 1 or 4, sets finishOnClose, while 7 or
        // any other value only dismisses.
        int status = getArguments().getInt(FirmwareUpdateDialog.UPDATE_STATUS_KEY);
        boolean finishOnClose = status == 6;

        builder.setMessage(getString(R.string.msg_fw_update_failed));

        builder.setNegativeButton(getString(R.string.common_close),
                new UpdateStatusListener(this, finishOnClose));

        return builder.create();
    }
}
