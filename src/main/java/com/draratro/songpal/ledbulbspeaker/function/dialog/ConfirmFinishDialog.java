package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.a.p;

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
    public Dialog c(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        p alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.b(2131165204);
        alertDialogBuilder.a(a_(2131165235), new ConfirmFinishListener(this));

        return alertDialogBuilder.b();
    }
}
