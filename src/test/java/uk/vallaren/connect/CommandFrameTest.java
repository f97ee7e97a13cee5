package uk.vallaren.connect;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks of the library's framing: CRC-16/XMODEM, and bytes written out in hex. */
@RunWith(RobolectricTestRunner.class)
public class CommandFrameTest {

    @Test
    public void crc16IsXmodem() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        assertEquals((short) 0x31C3, Crc16Utils.crc16(check, check.length));
        assertEquals(0, Crc16Utils.crc16(check, 0));
    }

    @Test
    public void hexStringOfBytes() {
        assertEquals("0a ff 00", HexUtils.toHexString(new byte[]{0x0A, (byte) 0xFF, 0}));
        assertEquals("NO BYTES", HexUtils.toHexString(null));
    }
}
