/*
 * Builds a one-button alert dialog on top of the base dialog fragment. Its positive button is
 * wired to ConfirmClickListener, which asks the parent fragment to handle a back navigation.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * A simple dialog with an option to go back.
 *
 */
public class ConfirmDialog extends BaseDialogFragment {

    private static final String TAG = ConfirmDialog.class.getSimpleName();

    /**
     * Create a new instance.
     * @return a new instance
     */
    public static ConfirmDialog newInstance() {
        return new ConfirmDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        AlertDialog.Builder builder = createDialogBuilder();
        builder.setMessage(R.string.colormusic_dialog_message);
        // The listener keeps this fragment so that it can look up the parent fragment when the
        // button is clicked, not when the dialog is built.
        builder.setPositiveButton(getString(R.string.common_ok), new ConfirmClickListener(this));
        return builder.create();
    }
}
