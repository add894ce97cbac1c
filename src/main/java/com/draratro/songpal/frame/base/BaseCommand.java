package com.draratro.songpal.frame.base;

import java.io.ByteArrayOutputStream;

public abstract class BaseCommand {
    protected int limit = 127;

    public int getLimit() {
        return this.limit;
    }

    public abstract void setPayload(byte[] data);
    public abstract ByteArrayOutputStream encode();
}
