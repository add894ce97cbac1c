/*
 * Relays an alarm broadcast. It reads the MUSIC_LIST_ID long extra and re-broadcasts it unchanged
 * under the WAKEUP_ALARM action.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratro.songpal.ledbulbspeaker.common.log.Logger;
import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;

/**
 * Alarm receiver.
 * This class is inherit BroadcastReceiver.
 */
public class AlarmReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = AlarmReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // A missing extra gives -1, which is logged and forwarded as is. No check is made here.
        long settingId = intent.getLongExtra(ProtocolField.MUSIC_LIST_ID.getName(), -1);
        Logger.debug(LOG_TAG, "onReceive settingId:" + settingId);

        Intent wakeupAlarmIntent = new Intent();
        wakeupAlarmIntent.putExtra(ProtocolField.MUSIC_LIST_ID.getName(), settingId);
        wakeupAlarmIntent.setAction("com.draratro.songpal.linkservice.player.WAKEUP_ALARM");
        // The intent names no component or package, so it reaches every receiver registered for
        // this action.
        context.sendBroadcast(wakeupAlarmIntent);
    }
}
