package com.draratro.songpal.ledbulbspeaker.linkservice;

import android.os.Messenger;

class ClientEntry {
    private final int clientId;
    private final Messenger replyTo;

    ClientEntry(int clientId, Messenger replyTo) {
        this.clientId = clientId;
        this.replyTo = replyTo;
    }

    public int getClientId() {
        return this.clientId;
    }

    public Messenger getReplyTo() {
        return this.replyTo;
    }
}
