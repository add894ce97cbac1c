package com.draratro.songpal.linkservice.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A utility class for Byte
 * 
 */
public class ByteUtils {

	/**
	 * Convert byte to BCD(Binary Coded Decimal)
	 * 
	 * @param value
	 *            a number to convert(0-99)
	 * @return BCD code
	 */
	public static byte toBcd(int value) {
		// The tens digit goes to the high nibble and the units digit to the low one: 42 becomes
		// 0x42. Inputs outside 0–99 do not give valid BCD; 100 gives 0xA0.
		int bcd = ((value / 10 << 4 & 0x000000F0) + (value % 10 & 0x0000000F));
		return (byte) (bcd & 0x000000FF);
	}

	/**
	 * Convert signed byte to unsigned byte
	 * 
	 * @param b
	 *            Signed byte to convert
	 * @return unsigned integer
	 */
	public static int toUnsigned(byte b) {
		return b & 0xFF;
	}

	/**
	 * Read unsigned short from byte array
	 * 
	 * @param src
	 *            The source byte array
	 * @param offset
	 *            The offset to read
	 * @return unsigned short value(0-65535)
	 */
	public static int readUnsignedShort(byte[] src, int offset) {
		// Big-endian: src[offset] is the high byte. offset + 1 must lie inside src.
		int value = (ByteUtils.toUnsigned(src[offset]) << 8) & 0x0000FF00;
		value |= ByteUtils.toUnsigned(src[offset + 1]);
		return value;
	}

	public static String readString(byte[] src, int offset, int length, String charset) throws IOException {
		ByteArrayOutputStream strStream= new ByteArrayOutputStream();
		strStream.write(src, offset, length);
		String strname = strStream.toString(charset);
		strStream.close();
		return strname;
	}
	
	/**
	 * Writes the low 16 bits big-endian and drops higher bits.
	 */
	public static void writeShort(ByteArrayOutputStream os, int i) {
		byte b = (byte) ((i & 0x0000FF00) >> 8);
		os.write(b);
		b = (byte) (i & 0x000000FF);
		os.write(b);
	}

	public static byte toByte(int i) {
		// Keeps the low 8 bits, so 255 becomes -1 as a signed byte.
		return (byte)(i & 0x000000FF);
	}
}
