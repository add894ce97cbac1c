/*
 * Mutable pair of two longs with package-visible fields and no equality.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

class LongPair {
    long first;
    long second;

    LongPair(long first, long second) {
        this.first = first;
        this.second = second;
    }
}
