/*
 * Item codes written by ItemListCommand; each equals the entry tag used by the matching set
 * command here.
 */
package com.draratro.songpal.linkservice.command;

public enum ItemType {
    LIGHTING(16385),
    SLEEPTIMER_SET(16641),
    VOL(17153);

    private final int code;

    private ItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
