/*
 * Shows a non-cancelable alert with the firmware-update-completed message and a single close
 * button; SimpleNegativeListener only dismisses it, so the host activity stays open, unlike the
 * finish dialogs in this package.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * Negative message dialog.
 *
 */
public class SimpleNegativeDialog extends BaseDialogFragment {
    static final String TAG = SimpleNegativeDialog.class.getSimpleName();

    public static SimpleNegativeDialog newInstance() {
        return new SimpleNegativeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        // The message is resolved with getString before it is set, so this must run while the
        // fragment is attached to a context.
        alertDialogBuilder.setMessage(getString(R.string.msg_fw_update_completed));
        // Only this one button is set, and its listener calls dismiss() without finishing the activity.
        alertDialogBuilder.setNegativeButton(getString(R.string.common_close), new SimpleNegativeListener(this));

        return alertDialogBuilder.create();
    }
}
