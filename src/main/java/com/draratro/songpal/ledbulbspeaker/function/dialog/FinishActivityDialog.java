/*
 * Shows a non-cancelable alert with the unexpected-error message and an OK button whose
 * FinishActivityListener closes the host activity; newInstance takes no arguments, so nothing
 * about the error is passed in or saved.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public class FinishActivityDialog extends BaseDialogFragment{

    private static final String TAG = FinishActivityDialog.class.getSimpleName();

    public static FinishActivityDialog newInstance() {
        return new FinishActivityDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // createDialogBuilder reads getContext(), so this must run while the fragment is attached.
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(R.string.msg_unexpected_error);
        // The listener holds this fragment and reaches the activity through getActivity() when the button is
        // clicked.
        alertDialogBuilder.setPositiveButton(getString(R.string.common_ok), new FinishActivityListener(this));

        return alertDialogBuilder.create();
    }
}
