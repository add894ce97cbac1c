package com.draratro.songpal.ledbulbspeaker.function.timer;

/**
 * View types of the Wakeup Timer.
 */
public enum WakeupRowType {
    /**
     * The ordinal is the adapter's view type, so the number and order of constants feed
     * getViewTypeCount.
     */
    WAKE_UP_TIMER_HEADER,
    WAKE_UP_TIMER
}
