package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.a.p;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * Same single finishing button as FinishActivityDialog, kept as its own class so it has its own
 * message and tag.
 */
public class FinishDialog extends BaseDialogFragment {

    private static final String TAG = FinishDialog.class.getSimpleName();

    public static FinishDialog newInstance() {
        return new FinishDialog();
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        p alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.b(2131165241);
        alertDialogBuilder.a(a_(2131165235), new FinishDialogListener(this));

        return alertDialogBuilder.b();
    }
}
