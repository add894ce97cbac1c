/*
 * Mutable sleep-timer state, minutes and on/off, shared by reference across the timer screen.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

public class TimerState {
    public boolean enabled;
    public int sleepTime;
}
