package uk.vallaren.connect;

/**
 * Unreflected CRC-16 with polynomial 0x1021, computed with shifts instead of a table.
 */
public class Crc16Utils {
    // CRC-16 with polynomial 0x1021 and initial value 0 over the first len bytes
    public static short crc16(byte[] buffer, int len) {
        int counter = 0;
        short crc = (short) 0;
        // len must not exceed buffer.length; a len of 0 returns 0.
        while (len > 0) {
            len--;
            int c = ((crc >> 8) ^ buffer[counter]) & 255;
            int mixed = c ^ (c >> 4);
            // The mask keeps only the low 16 bits; the result is a signed short, so values of
            // 0x8000 and above read as negative.
            crc = (short) (((short) ((crc << 8) ^ (mixed << 12) ^ (mixed << 5) ^ mixed)) & 65535);
            counter++;
        }
        return crc;
    }
}
