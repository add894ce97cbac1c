/*
 * Formats bytes as uppercase two-digit hex strings, optionally with a separator after every byte.
 */
package com.draratro.songpal.frame.util;

public class HexUtil {

    /**
     * Only the low 8 bits of d are used, so -1 gives "FF" and 0x1A5 gives "A5".
     */
    public static String toHex(int d) {
        char[] byte2char = new char[] {
                Character.forDigit((d >> 4) & 0xF, 16),
                Character.forDigit(d & 0xF, 16)
        };
        return new String(byte2char).toUpperCase();
    }

    public static String toHex(final byte d) {
        return new String() + toHex((int) d);
    }

    /**
     * Byte array to hexadecimal string.
     * @param array source byte array
     * @param line separator appended after each byte
     * @return byte array as a hexadecimal string
     */
    public static String toHex(final byte[] array, final String line) {
        String dst = new String();
        for (byte d : array) {
            dst += toHex((int) d) + line;
        }
        return dst;
    }

    /**
     * Skips the first start bytes; {0x01, 0x02, 0x03} with separator " " and start 1 gives "02 03
     * ".
     */
    public static String toHexFrom(final byte[] array, final String line, final int start) {
        String dst = new String();
        int cnt = 0;
        for (byte d : array) {
            if (cnt++ >= start)
                dst += toHex((int) d) + line;
        }
        return dst;
    }
}
