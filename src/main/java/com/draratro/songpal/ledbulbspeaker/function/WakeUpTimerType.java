/*
 * Names the wake-up timer event slots used as QuincyPluginApplication map keys; each constant's
 * key string equals its own name.
 */
package com.draratro.songpal.ledbulbspeaker.function;

public enum WakeUpTimerType {
    WAKEUPTIMER_TRACKINFO("WAKEUPTIMER_TRACKINFO"),
    WAKEUPTIMER_WEEKDAY("WAKEUPTIMER_WEEKDAY"),
    WAKEUPTIMER_EVENT_SET("WAKEUPTIMER_EVENT_SET"),
    WAKEUPTIMER_EVENT_DEL("WAKEUPTIMER_EVENT_DEL");

    private String key;
    WakeUpTimerType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
