/*
 * Kinds of rows in the notification settings list. Their ordinals double as adapter view types.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

public enum ItemType {
    MESSAGE,
    NOTIFY_COLOR,
    NOTIFY_TIME
}
