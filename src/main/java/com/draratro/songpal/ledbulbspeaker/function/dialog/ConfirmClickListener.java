package com.draratro.songpal.ledbulbspeaker.function.dialog;

import android.content.DialogInterface;

import com.draratro.songpal.ledbulbspeaker.function.PluginFragment;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ConfirmDialog dialog;

    ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result of getParentFragment() must be a PluginFragment, or this cast throws ClassCastException on
        // click.
        PluginFragment pluginFragment = (PluginFragment) this.dialog.getParentFragment();
        pluginFragment.handleBack();
    }
}
