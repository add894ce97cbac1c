/*
 * Abstract base for commands that take a payload and encode themselves; commandCode stays 127
 * unless a subclass sets it.
 */
package com.draratro.songpal.frame.base;

import java.io.ByteArrayOutputStream;

public abstract class BaseCommand {
    protected int commandCode = 127;

    public int getCommandCode() {
        return this.commandCode;
    }

    public abstract void setPayload(byte[] data);
    public abstract ByteArrayOutputStream encode();
}
