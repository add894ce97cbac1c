/*
 * Asks the user to update the app, with a cancel button handled by StoreLinkNegativeListener and
 * an OK button handled by StoreLinkOpenListener; both end the host activity, and OK first opens
 * the URI from getStoreUri. Cancelability is off through the base class, so closing needs a
 * button.
 */
package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.app.AlertDialog;

import com.draratro.songpal.ledbulbspeaker.R;
import com.draratro.songpal.ledbulbspeaker.function.dialog.BaseDialogFragment;

/**
 * Store link Dialog.<br/>
 * Opens the store link if the positive button is pressed;<br/>
 * the activity is finished by either button.<br/>
 *
 */
public class StoreLinkDialog extends BaseDialogFragment {
    static final String TAG = StoreLinkDialog.class.getSimpleName();

    public static StoreLinkDialog newInstance() {
        return new StoreLinkDialog();
    }

    /**
     * Package-private for StoreLinkOpenListener; parses the store_url string resource at click
     * time, so the fragment must still be attached.
     */
    final Uri getStoreUri() {
        return Uri.parse(getString(R.string.store_url));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(getString(R.string.msg_app_update_required));
        alertDialogBuilder.setNegativeButton(getString(R.string.MR1_TXT_BTN_CANCEL),
                new StoreLinkNegativeListener(this));

        alertDialogBuilder.setPositiveButton(getString(R.string.common_ok),
                new StoreLinkOpenListener(this));

        return alertDialogBuilder.create();
    }
}
