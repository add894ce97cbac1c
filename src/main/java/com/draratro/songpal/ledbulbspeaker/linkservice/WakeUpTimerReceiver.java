package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;

/**
 * WakeUpTimer receiver.
 */
class WakeUpTimerReceiver extends BroadcastReceiver {

    final SppService service;

    WakeUpTimerReceiver(final SppService service) {
        this.service = service;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(SppService.TAG, "onReceive:WakeUpTimerStartUp");
        // playMusicList plays the list when the service is fully set up, and otherwise switches a
        // one-off alarm off.
        // Becomes -1 when the extra is missing, and -1 is passed on to playMusicList as is.
        long id = intent.getLongExtra(ProtocolField.MUSIC_LIST_ID.getName(), -1);
        service.playMusicList(id);
    }
}
