/*
 * Parses the product information reply for command code 0, a list of entries starting at offset 6,
 * where each entry is a 2-byte code, a length byte and the value. Fixed-size entries require their
 * length byte to match. The three string entries take their size from that byte and decode UTF-8
 * text. Parsing succeeds only after seven entries, the expectedValue, have been read. An unknown
 * code, a wrong length byte or a short frame stops it with false.
 */
package com.draratro.songpal.linkservice.command;

import com.draratro.songpal.ledbulbspeaker.common.protocol.ProtocolField;
import com.draratro.songpal.linkservice.util.ByteUtils;

import java.io.IOException;

public class ProductInfoParser extends ParsedCommand {
    public ProductInfoParser() {
        this.commandCode = 0;
        this.minLength = 27;
        this.expectedValue = 7;
    }

    @Override
    protected boolean parseParameters(byte[] data) {
        boolean isParsed = false;
        int length = data.length;
        // Despite its name, this holds a string length or serves as a read cursor, never a count
        // of entries.
        int entries = 0;
        int offset = 6;
        int idx = 0;

        // The loop ends after seven entries, or when fewer than three bytes remain for the code
        // and the length byte.
        while(this.expectedValue > idx && length >= offset + 3) {
            int code = ByteUtils.readUnsignedShort(data, offset);
            offset += 2;
            switch(code) {
                case 4097:
                    // A one-byte entry needs the length byte 1; offset + 3 counts the length byte,
                    // the value and one more byte.
                    if (length >= offset + 3 && 1 == ByteUtils.toUnsigned(data[offset])) {
                        ++offset;
                        this.bundle.putByte(ProtocolField.PROTOCOL_VER.getName(), data[offset]);
                        ++offset;
                        ++idx;
                        continue;
                    }

                    return isParsed;
                case 4098:
                    if (length >= offset + 3 && 1 == ByteUtils.toUnsigned(data[offset])) {
                        ++offset;
                        this.bundle.putByte(ProtocolField.PRODUCT_CODE.getName(), data[offset]);
                        ++offset;
                        ++idx;
                        continue;
                    }

                    return isParsed;
                case 4099:
                    // The firmware version is three bytes read as release, major and minor;
                    // entries serves as the cursor and is copied back into offset.
                    if (length >= offset + 5 && 3 == ByteUtils.toUnsigned(data[offset])) {
                        entries = offset + 1;
                        this.bundle.putByte(ProtocolField.FW_VER_CODE_RELEASE.getName(), data[entries]);
                        ++entries;
                        this.bundle.putByte(ProtocolField.FW_VER_CODE_MAJOR.getName(), data[entries]);
                        ++entries;
                        this.bundle.putByte(ProtocolField.FW_VER_CODE_MINOR.getName(), data[entries]);
                        ++entries;
                        offset = entries;
                        ++idx;
                        continue;
                    }

                    return isParsed;
                case 4100:
                    if (length >= offset + 4 && 2 == ByteUtils.toUnsigned(data[offset])) {
                        ++offset;
                        this.bundle.putByte(ProtocolField.FW_DOWNLOAD_VER_UPPER.getName(), data[offset]);
                        ++offset;
                        this.bundle.putByte(ProtocolField.FW_DOWNLOAD_VER_LOW.getName(), data[offset]);
                        ++offset;
                        ++idx;
                        continue;
                    }

                    return isParsed;
                case 4101:
                    // A string's length byte is its byte count, read unsigned as 0 to 255. For
                    // example, a length byte of 5 at offset 20 puts the text at bytes 21 to 25 and
                    // requires a length of at least 26.
                    entries = ByteUtils.toUnsigned(data[offset]);
                    ++offset;
                    // Unlike the fixed-size entries, a string may end exactly at the last byte of
                    // data.
                    if (length < offset + entries) {
                        return isParsed;
                    }

                    try {
                        this.bundle.putString(ProtocolField.PRODUCT_NAME.getName(), ByteUtils.readString(data, offset, entries, "UTF-8"));
                        offset += entries;
                        ++idx;
                        continue;
                    } catch (IOException e) {
                        return isParsed;
                    }
                case 4102:
                    entries = ByteUtils.toUnsigned(data[offset]);
                    ++offset;
                    if (length < offset + entries) {
                        return isParsed;
                    }

                    try {
                        this.bundle.putString(ProtocolField.SET_VER.getName(), ByteUtils.readString(data, offset, entries, "UTF-8"));
                        offset += entries;
                        ++idx;
                        continue;
                    } catch (IOException e) {
                        return isParsed;
                    }
                case 4103:
                    entries = ByteUtils.toUnsigned(data[offset]);
                    ++offset;
                    if (length < offset + entries) {
                        return isParsed;
                    }

                    try {
                        this.bundle.putString(ProtocolField.SET_IDENTIFER.getName(), ByteUtils.readString(data, offset, entries, "UTF-8"));
                        offset += entries;
                        ++idx;
                        continue;
                    } catch (IOException e) {
                        return isParsed;
                    }
                default:
                    return isParsed;
            }
        }

        // Any seven entries satisfy this check, so a repeated code counts twice toward the total.
        if (this.expectedValue == idx) {
            isParsed = true;
        }

        return isParsed;
    }
}
