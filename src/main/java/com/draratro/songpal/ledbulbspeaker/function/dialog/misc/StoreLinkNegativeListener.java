/*
 * Closes StoreLinkDialog and then finishes its host activity; dismiss() runs first, and if
 * getActivity() returns null the finish call throws NullPointerException.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;

/**
 * Negative OnClickListener StoreLink Dialog.
 *
 */
class StoreLinkNegativeListener implements DialogInterface.OnClickListener {

    final StoreLinkDialog dialog;

    StoreLinkNegativeListener(StoreLinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Logger.debug(StoreLinkDialog.TAG, "onClick_NegativeButton");
        dialog.dismiss();
        dialog.getActivity().finish();
    }
}
