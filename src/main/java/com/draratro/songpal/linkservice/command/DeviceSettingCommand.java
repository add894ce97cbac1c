/*
 * Encodes device and firmware settings under command code -112. The payload is a count byte
 * followed by five entries, each made of a tag written with writeShort, a length byte and the
 * value bytes. The constructor only stores its arguments, and every value is read again at each
 * encode.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.ByteArrayOutputStream;

public class DeviceSettingCommand extends PayloadCommand {
    private byte productCode = 0;
    private byte fwVerRelease = 0;
    private byte fwVerMajor = 0;
    private byte fwVerMinor = 0;
    private byte fwDownloadVerUpper = 0;
    private byte fwDownloadVerLow = 0;
    private int totalNumberOfSeq = 0;
    private int fileCrc = 0;

    public DeviceSettingCommand(byte productCode, byte fwVerRelease, byte fwVerMajor,
            byte fwVerMinor, byte fwDownloadVerUpper, byte fwDownloadVerLow, int totalNumberOfSeq,
            int fileCrc) {
        super();
        this.commandCode = -112;
        this.productCode = productCode;
        this.fwVerRelease = fwVerRelease;
        this.fwVerMajor = fwVerMajor;
        this.fwVerMinor = fwVerMinor;
        this.fwDownloadVerUpper = fwDownloadVerUpper;
        this.fwDownloadVerLow = fwDownloadVerLow;
        this.totalNumberOfSeq = totalNumberOfSeq;
        this.fileCrc = fileCrc;
    }

    @Override
    public ByteArrayOutputStream buildPayload() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        // Entry count; it must equal the number of tag, length and value groups that follow, which
        // is five, or a receiver reading by count would misalign.
        payload.write(5);
        ByteUtils.writeShort(payload, 32769);
        payload.write(2);
        // totalNumberOfSeq and fileCrc take two bytes each, matching length 2.
        ByteUtils.writeShort(payload, this.totalNumberOfSeq);
        ByteUtils.writeShort(payload, 32770);
        payload.write(2);
        ByteUtils.writeShort(payload, this.fileCrc);
        ByteUtils.writeShort(payload, 4098);
        // Product code is a single byte, so its length is 1. A negative byte is sent by its low
        // eight bits.
        payload.write(1);
        payload.write(this.productCode);
        ByteUtils.writeShort(payload, 4099);
        // Length 3 covers the release, major and minor version, in that order.
        payload.write(3);
        payload.write(this.fwVerRelease);
        payload.write(this.fwVerMajor);
        payload.write(this.fwVerMinor);
        ByteUtils.writeShort(payload, 4100);
        // Upper precedes low, and length 2 matches the two single-byte writes that follow.
        payload.write(2);
        payload.write(this.fwDownloadVerUpper);
        payload.write(this.fwDownloadVerLow);
        return payload;
    }
}
