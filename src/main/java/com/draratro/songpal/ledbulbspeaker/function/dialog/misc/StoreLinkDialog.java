package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.app.AlertDialog;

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
     * Uri.parse does not validate its input, so the resource string is used exactly as given.
     */
    final Uri getStoreUri() {
        return Uri.parse(getString(2131165256));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertDialogBuilder = createDialogBuilder();

        alertDialogBuilder.setMessage(getString(2131165257));
        // Both buttons finish the activity, and only the positive one opens the store link first.
        alertDialogBuilder.setNegativeButton(getString(2131165244),
                new StoreLinkNegativeListener(this));

        alertDialogBuilder.setPositiveButton(getString(2131165235),
                new StoreLinkOpenListener(this));

        return alertDialogBuilder.create();
    }
}
