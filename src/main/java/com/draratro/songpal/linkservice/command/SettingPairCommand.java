/*
 * Encodes two values as one control entry with tag 12289 and length 2. The entry follows
 * ControlCommand's leading byte, and each value goes through ByteUtils.toByte.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class SettingPairCommand extends ControlCommand {
    private int firstValue = 0;
    private int secondValue = 0;

    public SettingPairCommand(int firstValue, int secondValue) {
        super();
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12289);
        payload.write(2);
        // firstValue precedes secondValue, and the length byte must stay 2 to match these two
        // writes.
        payload.write(ByteUtils.toByte(this.firstValue));
        payload.write(ByteUtils.toByte(this.secondValue));
        return payload;
    }
}
