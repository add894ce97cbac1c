/*
 * Builds a lighting control entry. After ControlCommand's leading byte comes one entry with tag
 * 16385, the same code as ItemType.LIGHTING. It carries ten one-byte settings: status, white,
 * color mode, color, custom mode, custom start and end color, vector, rhythm and time. Int fields
 * pass through ByteUtils.toByte, and byte fields are written directly.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class LightingSetCommand extends ControlCommand {

    private byte lightStatus = (byte) 0;
    private int white = 0;
    private byte colorMode = (byte) 0;
    private int color = 0;
    private byte customMode = (byte) 0;
    private int customStartColor = 0;
    private int customEndColor = 0;
    private byte vector = (byte) 0;
    private byte customRhythm = (byte) 0;
    private int customTime = 0;

    /**
     * Stores every argument unchanged; no range checks are made here.
     */
    public LightingSetCommand(byte lightStatus, int white, byte colorMode, int color,
            byte customMode, int customStartColor, int customEndColor, byte vector,
            byte customRhythm, int customTime) {
        super();
        this.lightStatus = lightStatus;
        this.white = white;
        this.colorMode = colorMode;
        this.color = color;
        this.customMode = customMode;
        this.customStartColor = customStartColor;
        this.customEndColor = customEndColor;
        this.vector = vector;
        this.customRhythm = customRhythm;
        this.customTime = customTime;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        // Status 1 with white 0 is sent as 0; the field is overwritten, so later encodes also send 0.
        if (1 == this.lightStatus && this.white == 0) {
            this.lightStatus = (byte) 0;
        }
        ByteUtils.writeShort(payload, 16385);
        // Length 10 counts the ten single-byte writes below. Adding or removing a field means
        // changing this value, or the entry boundary shifts.
        payload.write(10);
        payload.write(this.lightStatus);
        payload.write(ByteUtils.toByte(this.white));
        payload.write(this.colorMode);
        payload.write(ByteUtils.toByte(this.color));
        payload.write(this.customMode);
        payload.write(ByteUtils.toByte(this.customStartColor));
        payload.write(ByteUtils.toByte(this.customEndColor));
        payload.write(this.vector);
        payload.write(this.customRhythm);
        payload.write(ByteUtils.toByte(this.customTime));
        return payload;
    }
}
