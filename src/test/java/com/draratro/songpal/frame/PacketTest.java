/*
 * Round-trip tests for the frame layer. PacketBuilder encodes a frame and PacketParser decodes it
 * from a ByteArrayOutputStream. The tests check the delimiters, escaping, rejection of a bad
 * checksum, and the fixed short acknowledgement frame.
 */
package com.draratro.songpal.frame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class PacketTest {

    /**
     * Wraps raw bytes in the stream type the parser reads from.
     */
    private static ByteArrayOutputStream stream(byte[] bytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes, 0, bytes.length);
        return out;
    }

    @Test
    public void builtFrameReadsBackWithEscapedBytes() {
        // 0x3E, 0x3C and 0x3D inside the payload must travel escaped.
        byte[] payload = {(byte) 0x84, 0x01, 0x3E, 0x3C, 0x3D};
        PacketBuilder builder = new PacketBuilder();
        // The test expects the parsed sequence number to equal this last argument, 1.
        builder.buildTypedCommand(payload, payload.length, (byte) 1);
        byte[] frame = builder.getEncoded();

        // Only the first and last bytes may be delimiters.
        assertEquals(0x3E, frame[0]);
        assertEquals(0x3C, frame[frame.length - 1]);
        for (int i = 1; i < frame.length - 1; i++) {
            assertTrue("unescaped delimiter at " + i, frame[i] != 0x3E && frame[i] != 0x3C);
        }

        Packet packet = new PacketParser().parse(stream(frame));
        assertTrue(packet.isSetCommand());
        assertEquals(1, packet.getSequenceNumber());
        byte[] data = packet.getPayload().toByteArray();
        // length (4) + payload + checksum
        assertEquals(4 + payload.length + 1, data.length);
        // Byte 3 of the decoded data holds the payload length, here 5, and the payload starts at
        // byte 4.
        assertEquals(payload.length, data[3]);
        byte[] read = new byte[payload.length];
        System.arraycopy(data, 4, read, 0, payload.length);
        assertArrayEquals(payload, read);
    }

    @Test
    public void badChecksumIsRejected() {
        PacketBuilder builder = new PacketBuilder();
        builder.buildTypedCommand(new byte[] {(byte) 0x81, 0x01}, 2, (byte) 0);
        byte[] frame = builder.getEncoded();
        // Changes the byte just before the closing delimiter; the parser must then return null
        // instead of a packet.
        frame[frame.length - 2]++;
        assertNull(new PacketParser().parse(stream(frame)));
    }

    @Test
    public void shortFrameIsAnAck() {
        byte[] ack = new PacketBuilder().buildShortFrame((byte) 1).toByteArray();
        // The whole nine-byte ack for sequence 1 is fixed byte for byte.
        assertArrayEquals(new byte[] {0x3E, 0x01, 0x01, 0, 0, 0, 0, 0x02, 0x3C}, ack);
        Packet packet = new PacketParser().parse(stream(ack));
        assertTrue(packet.isAck());
        assertEquals(1, packet.getSequenceNumber());
    }
}
