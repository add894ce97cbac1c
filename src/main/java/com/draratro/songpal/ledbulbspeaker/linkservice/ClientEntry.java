/*
 * Holds an immutable pair of a message code and the Messenger to reply to, both fixed at
 * construction.
 */
package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Messenger;

class ClientEntry {
    private final int what;
    private final Messenger replyTo;

    ClientEntry(int what, Messenger replyTo) {
        this.what = what;
        this.replyTo = replyTo;
    }

    public int getWhat() {
        return this.what;
    }

    public Messenger getReplyTo() {
        return this.replyTo;
    }
}
