package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.a.p;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * One-button dialog whose only button finishes the host activity through FinishActivityListener.
 */
public class FinishActivityDialog extends BaseDialogFragment{

    private static final String TAG = FinishActivityDialog.class.getSimpleName();

    public static FinishActivityDialog newInstance() {
        return new FinishActivityDialog();
    }

    @Override
    public Dialog c(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        p alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.b(2131165240);
        // The listener holds this fragment and reaches the activity through j() when the button is
        // clicked.
        alertDialogBuilder.a(a_(2131165235), new FinishActivityListener(this));

        return alertDialogBuilder.b();
    }
}
