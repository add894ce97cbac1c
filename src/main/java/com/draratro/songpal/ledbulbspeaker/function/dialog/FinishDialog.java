/*
 * Shows a non-cancelable alert with the permission-denied message; its single OK button is wired
 * to FinishDialogListener, which ends the host activity.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public class FinishDialog extends BaseDialogFragment {

    private static final String TAG = FinishDialog.class.getSimpleName();

    public static FinishDialog newInstance() {
        return new FinishDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(R.string.msg_permission_denied);
        // The listener keeps this fragment rather than the activity, so it looks up the current
        // activity at click time.
        alertDialogBuilder.setPositiveButton(getString(R.string.common_ok), new FinishDialogListener(this));

        return alertDialogBuilder.create();
    }
}
