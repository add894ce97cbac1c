package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Single entry with tag 12291; the full payload is 1 + 2 + 1 + 4 = 8 bytes.
 */
public class ColorSetCommand extends ControlCommand {
    private int ledState = 0;
    private byte imageNo = (byte) 0;
    private int innerParamater = 0;

    public ColorSetCommand(int ledState, byte imageNo, int innerParamater) {
        super();
        this.ledState = ledState;
        this.imageNo = imageNo;
        this.innerParamater = innerParamater;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12291);
        // Length 4 = ledState byte + imageNo byte + 2-byte innerParamater.
        payload.write(4);
        payload.write(ByteUtils.toByte(this.ledState));
        payload.write(this.imageNo);
        ByteUtils.writeShort(payload, this.innerParamater);
        return payload;
    }
}
