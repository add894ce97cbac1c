/*
 * Builds a non-cancelable alert that shows the disconnected-device message with a single OK
 * button; pressing it runs ConfirmFinishListener, which finishes the host activity.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

public class ConfirmFinishDialog extends BaseDialogFragment {

    private static final String TAG = ConfirmFinishDialog.class.getSimpleName();

    public static ConfirmFinishDialog newInstance() {
        return new ConfirmFinishDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        // The base builder applies R.style.DialogTheme, and BaseDialogFragment.onCreate has
        // already turned cancelability off, so back presses and outside taps do not close this
        // alert.
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(R.string.msg_device_disconnected);
        alertDialogBuilder.setPositiveButton(getString(R.string.common_ok), new ConfirmFinishListener(this));

        return alertDialogBuilder.create();
    }
}
