package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * One entry: level, then timeSetting as two bytes.
 */
public class SleepTimerSetCommand extends ControlCommand {
    private byte level = (byte) 0;
    private int timeSetting = 0;

    public SleepTimerSetCommand(byte level, int timeSetting) {
        super();
        this.level = level;
        this.timeSetting = timeSetting;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        // Same code as ItemType.SLEEPTIMER_SET.
        ByteUtils.writeShort(payload, 16641);
        // Length 3 = level byte + 2-byte timeSetting.
        payload.write(3);
        payload.write(this.level);
        ByteUtils.writeShort(payload, this.timeSetting);
        return payload;
    }
}
