/*
 * Parses an event frame for command code 2, and through LightEventParser for code 3, that packs
 * several entries into one message. Byte 5 gives the entry count and the entries start at offset
 * 6. Each entry is read in turn, and its values are written into the shared bundle. WHAT reflects
 * the last entry read, except that exactly three parsed entries give the combined code 3699.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

public class MultiEventParser extends ParsedCommand {
    public MultiEventParser() {
        this.commandCode = 2;
        this.minLength = 10;
        this.expectedValue = 128;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        boolean isParsed = false;
        int what = 0;
        int length = data.length;
        // The entry count is read unsigned from byte 5; a count of 0 skips the loop, and the parse
        // then fails.
        int entries = ByteUtils.toUnsigned(data[5]);
        int i = 6;

        int event = 0;
        // each entry is a 2-byte code, a length byte and the values
        while (entries > event && length >= i + 3) {
            int code = ByteUtils.readUnsignedShort(data, i);
            i += 2;
            switch(code) {
                case 16385:
                    what = 3101;
                    // For the first entry, i is 8 after the code, so the length byte sits at 8 and
                    // the values at 9 to 18. The length must then be at least 20, matching
                    // LightCommandParser's 16385 case.
                    if (length >= i + 12 && 10 == ByteUtils.toUnsigned(data[i])) {
                        ++i;
                        this.bundle.putByte(ProtocolField.LIGHT_STATUS.getName(), data[i]);
                        ++i;
                        this.bundle.putInt(ProtocolField.WHITE.getName(), ByteUtils.toUnsigned(data[i]));
                        ++i;
                        this.bundle.putByte(ProtocolField.COLOR_MODE.getName(), data[i]);
                        ++i;
                        this.bundle.putInt(ProtocolField.COLOR.getName(), ByteUtils.toUnsigned(data[i]));
                        ++i;
                        this.bundle.putByte(ProtocolField.CUSTOM_MODE.getName(), data[i]);
                        ++i;
                        this.bundle.putInt(ProtocolField.CUSTOM_START_COLOR.getName(), ByteUtils.toUnsigned(data[i]));
                        ++i;
                        this.bundle.putInt(ProtocolField.CUSTOM_END_COLOR.getName(), ByteUtils.toUnsigned(data[i]));
                        ++i;
                        this.bundle.putByte(ProtocolField.VECTOR.getName(), data[i]);
                        ++i;
                        this.bundle.putByte(ProtocolField.CUSTOM_RHYTHM.getName(), data[i]);
                        ++i;
                        this.bundle.putInt(ProtocolField.CUSTOM_TIME.getName(), ByteUtils.toUnsigned(data[i]));
                        ++i;
                        ++event;
                        break;
                    }

                    // A malformed entry ends the whole parse with false, even though fields from
                    // earlier entries are already in the bundle.
                    return isParsed;
                case 16641:
                    what = 3601;
                    // i + 5 covers the length byte, the status byte and the 2-byte minutes, plus
                    // one more byte.
                    if (length >= i + 5 && 3 == ByteUtils.toUnsigned(data[i])) {
                        ++i;
                        this.bundle.putByte(ProtocolField.SLEEP_TIMER_SET_STATUS.getName(), data[i]);
                        ++i;
                        this.bundle.putInt(ProtocolField.SLEEP_TIMER_SET_MINUTE.getName(), ByteUtils.readUnsignedShort(data, i));
                        i += 2;
                        ++event;
                        break;
                    }

                    return isParsed;
                case 17153:
                    what = 3201;
                    if (length < i + 3 || 1 != ByteUtils.toUnsigned(data[i])) {
                        return isParsed;
                    }

                    ++i;
                    this.bundle.putInt(ProtocolField.VOLUME.getName(), ByteUtils.toUnsigned(data[i]));
                    ++i;
                    ++event;
                    break;
                default:
                    // An unknown entry code ends the parse with false rather than skipping that
                    // entry.
                    return isParsed;
            }
        }

        // all three events together are reported as one combined status
        if (3 == event) {
            this.bundle.putInt(ProtocolField.WHAT.getName(), 3699);
            isParsed = true;
        } else if (0 == event) {
            isParsed = false;
        } else {
            // With one, two or four or more entries, only the last entry's code is reported. For
            // example, a light entry followed by a volume entry gives 3201, although the bundle
            // holds both sets of fields.
            this.bundle.putInt(ProtocolField.WHAT.getName(), what);
            isParsed = true;
        }

        return isParsed;
    }
}
