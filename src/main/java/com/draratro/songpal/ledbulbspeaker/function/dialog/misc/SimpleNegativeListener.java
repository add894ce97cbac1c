package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * OnClickListener for simple negative dialog.
 *
 */
class SimpleNegativeListener implements DialogInterface.OnClickListener {

    final SimpleNegativeDialog dialog;

    SimpleNegativeListener(SimpleNegativeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Logger.debug(SimpleNegativeDialog.TAG, "onClick_NegativeButton");
        // Unlike the finish listeners, this leaves the host activity running and only calls dismiss() on
        // the fragment.
        dialog.dismiss();
    }
}
