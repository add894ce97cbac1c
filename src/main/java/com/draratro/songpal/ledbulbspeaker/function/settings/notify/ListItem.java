/*
 * One row of the notification settings list, identified only by its kind.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.notify;

public class ListItem {
    protected final ItemType type;

    ListItem(ItemType type) {
        this.type = type;
    }
}
