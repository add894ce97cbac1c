/*
 * Parses the update status reply for command code 16. When the 2-byte code at offset 6 is 32771
 * and the byte at offset 8 is 1, byte 9 is stored as UPDATE_STS and the parse succeeds; otherwise
 * it returns false.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

public class UpdateStatusParser extends ParsedCommand {
    public UpdateStatusParser() {
        this.commandCode = 16;
        this.minLength = 10;
        this.expectedValue = 1;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        boolean isParsed = false;
        int responseCode;
        if (32771 == ByteUtils.readUnsignedShort(data, 6)) {
            responseCode = ByteUtils.toUnsigned(data[8]);
            if (1 == responseCode) {
                this.bundle.putByte(ProtocolField.UPDATE_STS.getName(), data[9]);
                isParsed = true;
            }
        }

        return isParsed;
    }
}
