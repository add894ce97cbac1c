/*
 * Encodes a white value and a duration as one control entry. The entry follows ControlCommand's
 * leading byte, and the command is sent with code -124.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Single entry with tag 12290, white before duration.
 */
public class IntPairCommand extends ControlCommand {
    private int white = 0;
    private int duration = 0;

    public IntPairCommand(int white, int duration) {
        super();
        this.white = white;
        this.duration = duration;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        // Reusing the parent payload keeps the leading 1 byte ahead of the tag; building a fresh
        // stream here would drop it.
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12290);
        // Length 3 = one-byte white + 2-byte duration; payload totals 7 bytes.
        payload.write(3);
        payload.write(ByteUtils.toByte(this.white));
        ByteUtils.writeShort(payload, this.duration);
        return payload;
    }
}
