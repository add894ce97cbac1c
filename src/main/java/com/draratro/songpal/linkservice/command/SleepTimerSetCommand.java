/*
 * Encodes a sleep timer setting as one control entry under tag 16641, the same code as
 * ItemType.SLEEPTIMER_SET. The entry follows ControlCommand's leading byte.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * One entry: status, then timeSetting as two bytes.
 */
public class SleepTimerSetCommand extends ControlCommand {
    private byte status = (byte) 0;
    private int timeSetting = 0;

    public SleepTimerSetCommand(byte status, int timeSetting) {
        super();
        this.status = status;
        this.timeSetting = timeSetting;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 16641);
        // Length 3 = status byte + 2-byte timeSetting.
        payload.write(3);
        // status is written as-is; write(int) keeps its low eight bits, so a negative byte goes
        // out as a value from 0x80 to 0xFF.
        payload.write(this.status);
        ByteUtils.writeShort(payload, this.timeSetting);
        return payload;
    }
}
