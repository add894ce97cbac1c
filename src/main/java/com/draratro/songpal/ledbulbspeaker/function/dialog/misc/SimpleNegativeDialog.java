package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * Negative message dialog.
 *
 */
public class SimpleNegativeDialog extends BaseDialogFragment {
    /**
     * Package-visible so SimpleNegativeListener can log under the same tag.
     */
    static final String TAG = SimpleNegativeDialog.class.getSimpleName();

    public static SimpleNegativeDialog newInstance() {
        return new SimpleNegativeDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(getString(2131165243));
        // Only this one button is set, and its listener calls dismiss() without finishing the activity.
        alertDialogBuilder.setNegativeButton(getString(2131165242), new SimpleNegativeListener(this));

        return alertDialogBuilder.create();
    }
}
