/*
 * Parses the protocol status reply for command code 1. When the 2-byte code at offset 6 is 8193
 * and the byte at offset 8 is 1, byte 9 is stored as SET_PROT_STS and the parse succeeds;
 * otherwise it returns false.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

public class ProtocolStatusParser extends ParsedCommand {
    public ProtocolStatusParser() {
        this.commandCode = 1;
        this.minLength = 10;
        this.expectedValue = 1;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        boolean isParsed = false;
        int responseCode;
        if (8193 == ByteUtils.readUnsignedShort(data, 6)) {
            responseCode = ByteUtils.toUnsigned(data[8]);
            if (1 == responseCode) {
                this.bundle.putByte(ProtocolField.SET_PROT_STS.getName(), data[9]);
                isParsed = true;
            }
        }

        return isParsed;
    }
}
