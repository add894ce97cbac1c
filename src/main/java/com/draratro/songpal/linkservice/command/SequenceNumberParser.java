/*
 * Parses a sequence number reply for command code 17 by storing the unsigned 2-byte value at
 * offset 6 as SEQ_NO. It always reports success, since there is no code or length byte to check.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

public class SequenceNumberParser extends ParsedCommand {
    public SequenceNumberParser() {
        this.commandCode = 17;
        this.minLength = 8;
        this.expectedValue = 1;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        int seqno = ByteUtils.readUnsignedShort(data, 6);
        this.bundle.putInt(ProtocolField.SEQ_NO.getName(), seqno);
        return true;
    }
}
