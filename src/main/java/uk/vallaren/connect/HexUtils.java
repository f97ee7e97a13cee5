/*
 * Formats bytes for logs as lowercase hex pairs joined by spaces, so {0x0A, 0xFF} gives "0a ff";
 * null gives NO BYTES.
 */
package uk.vallaren.connect;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;

public class HexUtils {
    protected static final char[] HEX_DIGITS;

    static {
        HEX_DIGITS = "0123456789ABCDEF".toCharArray();
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "NO BYTES";
        }
        char[] chars = new char[(bytes.length * 2)];
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns a negative byte such as -1 into 255, which gives the digits F and F.
            int value = bytes[i] & 255;
            chars[i * 2] = HEX_DIGITS[value >>> 4];
            chars[(i * 2) + 1] = HEX_DIGITS[value & 15];
        }
        // space-separated lowercase byte pairs
        return Joiner.on(" ").join(Splitter.fixedLength(2).split(new String(chars))).toLowerCase();
    }
}
