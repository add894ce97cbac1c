/*
 * Encodes a volume level as one control entry with tag 17153, matching ItemType.VOL, and length 1.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class VolumeSetCommand extends ControlCommand {
    private int setVolume = 0;

    public VolumeSetCommand(int volLevel) {
        super();
        this.setVolume = volLevel;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        ByteUtils.writeShort(payload, 17153);
        payload.write(1);
        // The int level passes through ByteUtils.toByte and is written as the single byte that
        // length 1 declares.
        payload.write(ByteUtils.toByte(this.setVolume));
        return payload;
    }
}
