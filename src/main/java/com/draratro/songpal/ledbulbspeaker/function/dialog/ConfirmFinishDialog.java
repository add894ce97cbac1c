package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * Same shape as FinishActivityDialog and FinishDialog: only the message resource differs, and the
 * button finishes the host activity.
 */
public class ConfirmFinishDialog extends BaseDialogFragment {

    private static final String TAG = ConfirmFinishDialog.class.getSimpleName();

    public static ConfirmFinishDialog newInstance() {
        return new ConfirmFinishDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(2131165204);
        alertDialogBuilder.setPositiveButton(getString(2131165235), new ConfirmFinishListener(this));

        return alertDialogBuilder.create();
    }
}
