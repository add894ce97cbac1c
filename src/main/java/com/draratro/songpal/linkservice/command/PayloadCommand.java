/*
 * Base for outgoing commands: encode writes the one-byte commandCode, then the bytes from the
 * subclass's buildPayload. setPayload ignores its input.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.frame.base.BaseCommand;

import java.io.ByteArrayOutputStream;

public abstract class PayloadCommand extends BaseCommand {
    protected abstract ByteArrayOutputStream buildPayload();

    @Override
    public void setPayload(byte[] payload) {
    }

    @Override
    public ByteArrayOutputStream encode() {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // buildPayload runs on every encode, so subclass fields are read again each time.
        ByteArrayOutputStream payload = buildPayload();
        // commandCode goes first as one byte; -112 is sent as 0x90.
        message.write(this.commandCode);
        message.write(payload.toByteArray(), 0, payload.size());
        return message;
    }
}
