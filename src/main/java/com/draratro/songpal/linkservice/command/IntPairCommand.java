package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Single entry with tag 12290, num before innerParamater.
 */
public class IntPairCommand extends ControlCommand {
    private int num = 0;
    private int innerParamater = 0;

    public IntPairCommand(int num, int innerParamater) {
        super();
        this.num = num;
        this.innerParamater = innerParamater;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12290);
        // Length 3 = one-byte num + 2-byte innerParamater; payload totals 7 bytes.
        payload.write(3);
        payload.write(ByteUtils.toByte(this.num));
        ByteUtils.writeShort(payload, this.innerParamater);
        return payload;
    }
}
