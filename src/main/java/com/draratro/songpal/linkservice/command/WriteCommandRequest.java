/*
 * Builds the payload for command code -111 by putting a leading byte 1 and a 2-byte sequence
 * number in front of the caller's bytes.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class WriteCommandRequest extends PayloadCommand {
    private int seqNo = 0;
    private byte[] payload = null;

    public WriteCommandRequest(int seqNo, byte[] payload) {
        this.commandCode = -111;
        this.seqNo = seqNo;
        // The array is cloned, so later changes to the caller's array do not alter what
        // buildPayload writes; a null payload throws NullPointerException here.
        this.payload = payload.clone();
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        // The layout is 1, then seqNo via writeShort, then the payload bytes.
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        buff.write(1);
        ByteUtils.writeShort(buff, this.seqNo);
        buff.write(this.payload, 0, this.payload.length);
        return buff;
    }
}
