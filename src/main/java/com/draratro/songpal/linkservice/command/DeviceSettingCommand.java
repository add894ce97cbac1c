package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

/**
 * Five tagged entries, each a 2-byte tag, a length byte, then that many value bytes; the payload
 * is 26 bytes in all.
 */
public class DeviceSettingCommand extends PayloadCommand {
    private byte editMode = 0;
    private byte hue = 0;
    private byte saturation = 0;
    private byte bright = 0;
    private byte effect = 0;
    private byte speed = 0;
    private int amount = 0;
    private int buttonType = 0;

    public DeviceSettingCommand(byte editMode, byte hue, byte saturation,
            byte bright, byte effect, byte speed, int amount, int buttonType) {
        super();
        this.commandCode = -112;
        this.editMode = editMode;
        this.hue = hue;
        this.saturation = saturation;
        this.bright = bright;
        this.effect = effect;
        this.speed = speed;
        this.amount = amount;
        this.buttonType = buttonType;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Entry count; keep it equal to the number of tags written below.
        payload.write(5);
        ByteUtils.writeShort(payload, 32769);
        payload.write(2);
        // amount and buttonType take two bytes each, matching length 2.
        ByteUtils.writeShort(payload, this.amount);
        ByteUtils.writeShort(payload, 32770);
        payload.write(2);
        ByteUtils.writeShort(payload, this.buttonType);
        ByteUtils.writeShort(payload, 4098);
        payload.write(1);
        payload.write(this.editMode);
        ByteUtils.writeShort(payload, 4099);
        // Length 3 covers hue, saturation and bright, in that order.
        payload.write(3);
        payload.write(this.hue);
        payload.write(this.saturation);
        payload.write(this.bright);
        ByteUtils.writeShort(payload, 4100);
        payload.write(2);
        payload.write(this.effect);
        payload.write(this.speed);
        return payload;
    }
}
