/*
 * Reads fields out of an unescaped frame: byte 0 is the type, byte 1 the sequence number, and the
 * bytes from index 2 on hold the payload, which for long payloads starts with a big-endian length.
 * The stream is kept by reference, and every getter calls toByteArray, so each read works on a
 * fresh copy of whatever the stream holds at that moment.
 */
package com.draratro.songpal.frame;

import java.io.ByteArrayOutputStream;

public class Packet {
    /**
     * Offsets into the frame; commandTypeIndex is the first byte after the four length bytes that
     * follow the type and sequence bytes.
     */
    final byte typeIndex = 0;
    final byte sequenceIndex = 1;
    final byte payloadIndex = 2;
    final byte commandTypeIndex = 6;
    private ByteArrayOutputStream stream;

    /**
     * Packet constructor keeps the given stream
     * as the decoded packet data.
     * @param stream decoded packet data
     */
    public Packet(ByteArrayOutputStream stream) {
        if (stream == null) {
            throw new IllegalArgumentException("Stream Data is Null.");
        }
        this.stream = stream;
    }

    /**
     * Parses packet type.
     * @return true if the ACK type is set, false otherwise.
     */
    public boolean isAck() {
        return (getType() == 0x01);
    }

    /**
     * Parses packet type.
     * @return true if the SET COMMAND type is set, false otherwise.
     */
    public boolean isSetCommand() {
        return getType() == 0x0b ;
    }

    /**
     * Parses packet type.
     * @return true if the NOTIFY COMMAND type is set, false otherwise.
     */
    public boolean isNotifyCommand() {
        return getType() == 0x1B;
    }

    /**
     * Parse sequence number on the packet.
     * @return the 8-bit sequence number on the packet.
     */
    public byte getSequenceNumber() {
        byte[] bytes = stream.toByteArray();
        return bytes[sequenceIndex];
    }

    /**
     * Reads the command type byte of the packet.
     * @return always {@link CommandType#P_COMMAND_UNKNOWN}; the byte is not mapped.
     */
    public CommandType getCommandType() {
        byte value = stream.toByteArray()[commandTypeIndex];
        return CommandType.P_COMMAND_UNKNOWN;
    }

    /**
     * Parses payload.
     * @return stream with the bytes from the payload index to the end.
     */
    public ByteArrayOutputStream getPayload() {
        byte[] bytes = stream.toByteArray();
        // This is everything after the type and sequence bytes; a stream shorter than two bytes
        // gives a negative count, and write then throws.
        int ln = stream.size()-2;
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(bytes,payloadIndex,ln);
        return payload;
    }
    /**
     * Parses a payload with a 32-bit length field.
     * @return stream with the decoded payload.
     */
    public ByteArrayOutputStream getLongPayload() {
        byte[] bytes = stream.toByteArray();
        // Fewer than six bytes leave no room for the length field, so an empty stream is returned.
        if (bytes.length < 6) {
            return new ByteArrayOutputStream();
        }

        // Big-endian length in bytes 2..5
        int ln = 0               |
                (bytes[2]&0xFF)<<24&0xFF000000 |
                (bytes[3]&0xFF)<<16&0x00FF0000 |
                (bytes[4]&0xFF)<< 8&0x0000FF00 |
                (bytes[5]&0xFF)    &0x000000FF;

        int available = bytes.length - 6;
        // A length with its top bit set reads as negative, and one longer than the bytes after the
        // header is cut down; for a 10-byte packet declaring 100, the four bytes at indices 6 to 9
        // are returned.
        if (ln < 0 || ln > available) {
            ln = available;
        }

        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        payload.write(bytes,6,ln);
        return payload;
    }

    /**
     * Parses packet type.
     * @return 8-bit packet type value.
     */
    public byte getType() {
        return stream.toByteArray()[typeIndex];
    }

    /**
     * Retrieves internal ByteArrayOutput stream
     * contents as byte array.
     * @return byte array of decoded packet.
     */
    public byte[] getBytes() {
        return stream.toByteArray();
    }
}
