/*
 * Builds the request payload for command code -127 carrying one status byte: a leading byte 1, the
 * 2-byte code 8194, a length byte of 1, and then the status.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class PluginStatusRequest extends PayloadCommand {
    private byte status = 0;

    public PluginStatusRequest(byte status) {
        this.commandCode = -127;
        this.status = status;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        buff.write(1);
        ByteUtils.writeShort(buff, 8194);
        buff.write(1);
        buff.write(this.status);
        return buff;
    }
}
