package com.draratro.songpal.ledbulbspeaker.linkservice;

/**
 * Empty class.
 * Has no functionality.
 */
public final class EmptyHolder {
    // nop
}
