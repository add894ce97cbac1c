/*
 * Base for commands sent with code -124; buildPayload starts with a single byte 1, which each
 * subclass here follows with one entry.
 */
package com.draratro.songpal.linkservice.command;

import java.io.ByteArrayOutputStream;

public abstract class ControlCommand extends PayloadCommand {

    ControlCommand() {
        super();
        this.commandCode = -124;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(1);
        return payload;
    }
}
