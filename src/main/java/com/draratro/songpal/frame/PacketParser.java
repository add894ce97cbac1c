/*
 * Turns a received escaped frame back into a Packet. parse drops the 0x3E and 0x3C markers and
 * undoes the 0x3D escapes, then checks the last unescaped byte against the low 8 bits of a
 * SimpleChecksum over the bytes before it.
 */
package com.draratro.songpal.frame;

import java.io.ByteArrayOutputStream;

public class PacketParser {

    private byte readChecksum(ByteArrayOutputStream rawData) {
        int len = rawData.size();
        byte[] bytes = rawData.toByteArray();
        return bytes[len - 1];
    }

    // Returns a copy without the trailing checksum byte.
    private ByteArrayOutputStream stripChecksum(ByteArrayOutputStream data) {
        int len = data.size();
        byte[] bytes = data.toByteArray();
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(bytes,0,len-1);
        return payload;
    }

    /**
     * Unescapes a raw frame and verifies its checksum.
     * @param packetStream raw frame data
     * @return A Packet object or null if the checksum does not match.
     */
    public Packet parse(ByteArrayOutputStream packetStream) {
        // 0x3C is escaped as 0x3D,0x2C
        // 0x3E is escaped as 0x3D,0x2E
        // 0x3D is escaped as 0x3D,0x2D
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte[] data = packetStream.toByteArray();
        int ln = packetStream.size();
        for (int i = 0; i<ln; i++) {
            // Bytes after the first 0x3C are never read.
            switch (data[i]) {
                case (byte) 0x3D:
                    // Escaped byte: restore bit 0x10 of the next byte.
                    i++;
                    payload.write((byte)(data[i] | 0x10));
                    break;
                case (byte) 0x3C:
                    i=ln; // End of frame, stop reading.
                    break;
                case (byte) 0x3E: break; // Start of frame.
                default:
                    payload.write(data[i]);
                    break;
            }
        }
        // Example: the unescaped bytes 1B FF 00 00 00 01 10 2B end in checksum 0x2B, and the other
        // bytes sum to 0x12B, so the packet is accepted.
        byte checksum = readChecksum(payload);
        ByteArrayOutputStream body = stripChecksum(payload);
        SimpleChecksum sum = new SimpleChecksum();
        sum.reset();
        sum.update(body.toByteArray(),0,body.size());
        if (checksum != (byte) (sum.getValue() & 0x000000FF) ) {
            return null;
        }
        // The Packet gets the unescaped bytes with the checksum byte still at the end, so its
        // payload getters include that byte.
        return new Packet(payload);
    }
}
