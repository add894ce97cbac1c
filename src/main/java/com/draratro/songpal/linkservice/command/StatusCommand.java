/*
 * Builds the fixed status request: the base command's bytes, then tag 12293 and a one-byte entry.
 * It takes no parameters.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class StatusCommand extends ControlCommand {
    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 12293);
        // Fixed content: length 1 then value 1, so the payload is always 01, tag, 01, 01.
        payload.write(1);
        payload.write(1);
        return payload;
    }
}
