/*
 * Turns a connection-loss notice into UI: on disconnect it shows the confirm-finish dialog through
 * showIfNotShown under the tag DIALOG_DISCONNECTED, the same tag
 * QuincyPluginActivity.onPluginStatus uses.
 */
package com.draratro.songpal.ledbulbspeaker.function;

import com.draratro.songpal.ledbulbspeaker.core.ConnectionListener;
import com.draratro.songpal.ledbulbspeaker.function.dialog.ConfirmFinishDialog;

class DisconnectedCallback implements ConnectionListener {

    final QuincyPluginActivity activity;

    DisconnectedCallback(QuincyPluginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDisconnect() {
        ConfirmFinishDialog.newInstance().showIfNotShown(activity.getSupportFragmentManager(), "DIALOG_DISCONNECTED", activity);
    }
}
