/*
 * Builds the payload that sets one color with a direction and a duration. It writes the base
 * command's bytes, then tag 12291, a length byte, and the three values.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Single entry with tag 12291; the full payload is 1 + 2 + 1 + 4 = 8 bytes.
 */
public class ColorSetCommand extends ControlCommand {
    private int color = 0;
    private byte vector = (byte) 0;
    private int duration = 0;

    public ColorSetCommand(int color, byte vector, int duration) {
        super();
        this.color = color;
        this.vector = vector;
        this.duration = duration;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12291);
        // Length 4 = color byte + vector byte + 2-byte duration.
        payload.write(4);
        // Only one byte of the color int is sent, through ByteUtils.toByte.
        payload.write(ByteUtils.toByte(this.color));
        payload.write(this.vector);
        // The duration goes out as two bytes through ByteUtils.writeShort, the same way as the
        // tag.
        ByteUtils.writeShort(payload, this.duration);
        return payload;
    }
}
