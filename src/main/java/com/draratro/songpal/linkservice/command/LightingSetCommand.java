package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * One lighting entry whose length byte 10 equals the ten single-byte values written.
 */
public class LightingSetCommand extends ControlCommand {

    private byte power = (byte) 0;
    private int hue = 0;
    private byte saturation = (byte) 0;
    private int brightness = 0;
    private byte effect = (byte) 0;
    private int speed = 0;
    private int delay = 0;
    private byte r = (byte) 0;
    private byte g = (byte) 0;
    private int blue = 0;

    public LightingSetCommand(byte power, int hue, byte saturation, int brightness,
            byte effect, int speed, int delay, byte r, byte g, int blue) {
        super();
        this.power = power;
        this.hue = hue;
        this.saturation = saturation;
        this.brightness = brightness;
        this.effect = effect;
        this.speed = speed;
        this.delay = delay;
        this.r = r;
        this.g = g;
        this.blue = blue;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = super.buildPayload();
        // Power 1 with hue 0 is sent as 0; the field is overwritten, so later encodes also send 0.
        if (1 == this.power && this.hue == 0) {
            this.power = (byte) 0;
        }
        // Same code as ItemType.LIGHTING.
        ByteUtils.writeShort(payload, 16385);
        payload.write(10);
        payload.write(this.power);
        // int fields go through toByte to fit one byte each.
        payload.write(ByteUtils.toByte(this.hue));
        payload.write(this.saturation);
        payload.write(ByteUtils.toByte(this.brightness));
        payload.write(this.effect);
        payload.write(ByteUtils.toByte(this.speed));
        payload.write(ByteUtils.toByte(this.delay));
        payload.write(this.r);
        payload.write(this.g);
        payload.write(ByteUtils.toByte(this.blue));
        return payload;
    }
}
