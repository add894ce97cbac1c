/*
 * Sums bytes as unsigned values into a long, so 0xFF adds 255; callers keep only the low 8 bits.
 */
package com.draratro.songpal.frame;

import java.util.zip.Checksum;

public class SimpleChecksum implements Checksum {
    private long sum;
    public long getValue() { return sum; }
    public void reset() { sum = 0; }
    public void update(int b) { sum += b & 0xFF; }
    public void update(byte[] b, int off, int len) {
        for (int i = 0; i < len; i++) {
            update(b[i+off]);
        }
    }
}
