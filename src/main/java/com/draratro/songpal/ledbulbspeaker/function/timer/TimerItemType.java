/*
 * Row kinds of the timer list; each ordinal doubles as the adapter's view type.
 */
package com.draratro.songpal.ledbulbspeaker.function.timer;

public enum TimerItemType {
    SLEEP_TIMER_HEADER,
    SLEEP_TIMER,
    SLEEP_TIMER_FOOTER,
    WAKE_UP_TIMER_HEADER,
    WAKE_UP_TIMER,
    WAKE_UP_TIMER_FOOTER
}
