package com.draratro.songpal.ledbulbspeaker.function.dialog2;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.a.p;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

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
    public Dialog c(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateDialog");
        p builder = createDialogBuilder();
        builder.b(R.string.colormusic_dialog_message);
        // Pressing OK goes back through ConfirmClickListener.
        builder.a(a_(R.string.common_ok), new ConfirmClickListener(this));
        return builder.b();
    }
}
