/*
 * Parses replies for command code 4 into a Bundle. The 2-byte code at offset 6 picks the layout,
 * the byte at offset 8 must equal the number of value bytes that follow, and the values start at
 * offset 9. Each accepted layout stores a WHAT code in the 4xxx range, mirroring the 3xxx code
 * MultiEventParser gives the same entry: 16385 gives 4101 against 3101, 16641 gives 4601 against
 * 3601, and 17153 gives 4201 against 3201. An unknown code or a wrong length byte returns false.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

public class LightCommandParser extends ParsedCommand {
    public LightCommandParser() {
        this.commandCode = 4;
        this.minLength = 10;
        this.expectedValue = 1;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        boolean isParsed = false;
        int what = 0;
        int length = data.length;
        switch(ByteUtils.readUnsignedShort(data, 6)) {
            case 12289:
                what = 4604;
                // Each minimum length is one more than the last index read. Here the values end at
                // index 10, yet 12 bytes are required.
                if (length < 12 || 2 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                this.bundle.putInt(ProtocolField.FLASHING.getName(), ByteUtils.toUnsigned(data[9]));
                this.bundle.putInt(ProtocolField.FLASHING_COLOR.getName(), ByteUtils.toUnsigned(data[10]));
                break;
            case 12290:
                what = 4102;
                // A white level byte followed by a 2-byte duration, so the length byte is 1 + 2 =
                // 3, with the values at offsets 9 and 10–11.
                if (length < 13 || 3 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                this.bundle.putInt(ProtocolField.WHITE.getName(), ByteUtils.toUnsigned(data[9]));
                this.bundle.putInt(ProtocolField.DURATION.getName(), ByteUtils.readUnsignedShort(data, 10));
                break;
            case 12291:
                what = 4103;
                // A colour byte, a raw vector byte and a 2-byte duration, so the length byte must
                // be 4.
                if (length < 14 || 4 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                this.bundle.putInt(ProtocolField.COLOR.getName(), ByteUtils.toUnsigned(data[9]));
                this.bundle.putByte(ProtocolField.VECTOR.getName(), data[10]);
                this.bundle.putInt(ProtocolField.DURATION.getName(), ByteUtils.readUnsignedShort(data, 11));
                break;
            case 16385:
                what = 4101;
                // The full light state is ten single-byte fields at offsets 9 to 18, in the same
                // order MultiEventParser reads them for its 3101 entry.
                if (length < 20 || 10 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                // Status and mode fields keep the raw signed byte through putByte, while levels
                // and colours are widened with toUnsigned, so a byte 0xFF stays -1 in the first
                // kind and becomes 255 in the second.
                this.bundle.putByte(ProtocolField.LIGHT_STATUS.getName(), data[9]);
                this.bundle.putInt(ProtocolField.WHITE.getName(), ByteUtils.toUnsigned(data[10]));
                this.bundle.putByte(ProtocolField.COLOR_MODE.getName(), data[11]);
                this.bundle.putInt(ProtocolField.COLOR.getName(), ByteUtils.toUnsigned(data[12]));
                this.bundle.putByte(ProtocolField.CUSTOM_MODE.getName(), data[13]);
                this.bundle.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), ByteUtils.toUnsigned(data[14]));
                this.bundle.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), ByteUtils.toUnsigned(data[15]));
                this.bundle.putByte(ProtocolField.VECTOR.getName(), data[16]);
                this.bundle.putByte(ProtocolField.CUSTOM_RHYTHM.getName(), data[17]);
                this.bundle.putInt(ProtocolField.CUSTOM_TIME.getName(), ByteUtils.toUnsigned(data[18]));
                break;
            case 16641:
                what = 4601;
                if (length < 13 || 3 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                // A sleep timer status byte is followed by a 2-byte minute count at offsets 10–11.
                this.bundle.putByte(ProtocolField.SLEEP_TIMER_SET_STATUS.getName(), data[9]);
                this.bundle.putInt(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName(), ByteUtils.readUnsignedShort(data, 10));
                break;
            case 17153:
                what = 4201;
                if (length < 11 || 1 != ByteUtils.toUnsigned(data[8])) {
                    return isParsed;
                }

                this.bundle.putInt(ProtocolField.VOLUME.getName(), ByteUtils.toUnsigned(data[9]));
                break;
            default:
                return isParsed;
        }

        // Every length check runs before any put, so a false return leaves no key from this call
        // in the bundle, WHAT included.
        this.bundle.putInt(ProtocolField.WHAT.getName(), what);
        isParsed = true;
        return isParsed;
    }
}
