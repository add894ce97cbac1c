/*
 * Callback reporting whether a sleep timer is set and its minute count.
 */
package com.draratro.songpal.linkservice.client.listener;

public interface SleepTimerListener {
    void onSleepTimer(boolean isSet, int minutes);
}
