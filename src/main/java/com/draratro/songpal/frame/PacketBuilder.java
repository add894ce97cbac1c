/*
 * Encodes outgoing frames. A header, the data and a one-byte checksum (the low 8 bits of the
 * SimpleChecksum byte sum) are assembled in a scratch stream, and escape then wraps them in 0x3E
 * and 0x3C and escapes the marker bytes. buildCommand and buildTypedCommand store their result in
 * encoded for getEncoded, while buildShortFrame returns its frame directly and leaves encoded
 * untouched.
 */
package com.draratro.songpal.frame;

import com.draratro.songpal.frame.util.FrameLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PacketBuilder {

    /**
     * Shared by all builders; each build resets it before summing.
     */
    private static SimpleChecksum crc = new SimpleChecksum();

    ByteArrayOutputStream encoded = new ByteArrayOutputStream();

    // Wraps the data in 0x3E ... 0x3C and escapes 0x3C, 0x3D and 0x3E inside it.
    private ByteArrayOutputStream escape(byte[] raw) {
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // Each escape is 0x3D followed by the byte with bit 0x10 cleared, which PacketParser
        // reverses by setting that bit again; for example 0x3C becomes 3D 2C.
        byte[] out1 = new byte[]{0x3D,(byte)0x2E}; //0x3E
        byte[] out2 = new byte[]{0x3D,(byte)0x2C}; //0x3C
        byte[] out3 = new byte[]{0x3D,(byte)0x2D}; //0x3D
        data.write((byte) 0x3E);
        for (byte value : raw) {
            switch (value) {
                case (byte)0x3E: data.write(out1,0,2); break; //0x3E
                case (byte)0x3C: data.write(out2,0,2); break; //0x3C
                case (byte)0x3D: data.write(out3,0,2); break; //0x3D
                default: data.write(value); break;
            }
        }
        data.write((byte) 0x3C);
        return data;
    }

    /**
     * Builds a short frame of type 0x01 for the given byte.
     * @param value the sequence byte
     * @return the frame bytes
     */
    public ByteArrayOutputStream buildShortFrame(byte value) {

            // Example: for value 0x05 the checksum is 0x01 + 0x05 = 0x06, giving 3E 01 05 00 00 00
            // 00 06 3C.
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write((byte)0x3E);
            byte[] data = new byte[]{
                    0x01,
                    value,
                    0x00,            //Length
                    0x00,
                    0x00,
                    0x00,
            };

            crc.reset();
            crc.update(data, 0, data.length);
            long ck = crc.getValue();
        // Short frames are written without escaping.
        frame.write(data, 0, data.length);
        frame.write((byte) (ck & 0x00000000000000FFL));
        frame.write((byte)0x3C);
        return frame;
    }

    public void buildCommand(byte[] data, int ln) {
        encoded.reset();
        // Type, command, big-endian length, data and checksum.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write((byte)0x1B);
        frame.write((byte)0xFF);
        // ln only fills the length field; the whole data array is appended whatever ln says.
        byte[] lengthBytes = new byte[]{
            (byte)((ln >> 24)&0xFF),
            (byte)((ln >> 16)&0xFF),
            (byte)((ln >>  8)&0xFF),
            (byte) (ln & 0x000000FF)
        };
        frame.write(lengthBytes[0]);
        frame.write(lengthBytes[1]);
        frame.write(lengthBytes[2]);
        frame.write(lengthBytes[3]);
        // The catch only satisfies the checked IOException that OutputStream.write(byte[])
        // declares.
        try {
            frame.write(data);
        } catch (IOException e) {
            FrameLogger.logError(e);
        }
        // Example: data {0x10} with ln 1 gives 1B FF 00 00 00 01 10. Its sum is 0x12B, which
        // leaves checksum 0x2B, and escaping yields 3E 1B FF 00 00 00 01 10 2B 3C.
        crc.reset();
        crc.update(frame.toByteArray(), 0, frame.size());
        long sum = crc.getValue();
        frame.write((byte) (sum & 0xFF));
        encoded = escape(frame.toByteArray());
    }

    /**
     * Uses the same layout as buildCommand, except that type 0x0B is followed by the caller's
     * sequence number instead of 0xFF.
     */
    public void buildTypedCommand(byte[] data, int ln, byte sequenceNum) {
        encoded.reset();
        // Type, sequence number, big-endian length, data and checksum.
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write((byte)0x0B);
        frame.write(sequenceNum);  //Sequence number.
        byte[] lengthBytes = new byte[]{
                (byte)((ln >> 24)&0xFF),
                (byte)((ln >> 16)&0xFF),
                (byte)((ln >>  8)&0xFF),
                (byte) (ln & 0x000000FF)
        };
        frame.write(lengthBytes[0]);
        frame.write(lengthBytes[1]);
        frame.write(lengthBytes[2]);
        frame.write(lengthBytes[3]);
        try {
            frame.write(data);
        } catch (IOException e) {
            FrameLogger.logError(e);
        }
        crc.reset();
        crc.update(frame.toByteArray(), 0, frame.size());
        long sum = crc.getValue();
        frame.write((byte) (sum & 0xFF));
        encoded = escape(frame.toByteArray());
    }

    /**
     * Returns a copy of the last frame built by buildCommand or buildTypedCommand, and an empty
     * array before either has run.
     */
    public byte[] getEncoded() {
        return encoded.toByteArray();
    }
}
