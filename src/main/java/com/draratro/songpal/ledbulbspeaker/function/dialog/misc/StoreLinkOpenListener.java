package com.draratro.songpal.ledbulbspeaker.function.dialog.misc;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens the store link and finishes the activity.
 *
 */
class StoreLinkOpenListener implements DialogInterface.OnClickListener {

    final StoreLinkDialog dialog;

    StoreLinkOpenListener(StoreLinkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, dialog.getStoreUri());
        // The view intent starts before finish, so the store screen opens while this activity
        // closes, and dismiss() is never called here.
        dialog.getActivity().startActivity(storeIntent);
        dialog.getActivity().finish();
    }
}
