package uk.vallaren.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import uk.vallaren.connect.enums.R7CommandType;

/** The library's framing: 2-byte length, type, 5-byte device id, fields, CRC-16/XMODEM, 20-byte packets. */
@RunWith(RobolectricTestRunner.class)
public class CommandFrameTest {

    private static final long DEVICE_ID = 0x0102030405L;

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

    @Test
    public void getNextMessageFrame() {
        List packets = new GetNextMessageCommand(DEVICE_ID, (short) 7).getPackets();
        assertEquals(1, packets.size());
        byte[] p = (byte[]) packets.get(0);
        assertEquals(20, p.length);
        byte[] head = {0, 9, (byte) R7CommandType.R7CommandTypeGetNextMessage.ordinal(), 1, 2, 3, 4, 5, 7};
        assertArrayEquals(head, Arrays.copyOf(p, 9));
        assertEquals(Crc16Utils.crc16(head, 9), ByteBuffer.wrap(p, 9, 2).getShort());
        assertArrayEquals(new byte[9], Arrays.copyOfRange(p, 11, 20));
    }

    @Test
    public void binaryMessageIsSplitIntoPaddedPackets() {
        byte[] payload = new byte[25];
        for (int i = 0; i < payload.length; i++) payload[i] = (byte) (i + 1);
        List packets = new SendBinaryMessageCommand(DEVICE_ID, (short) 2, (short) 0x1234, payload).getPackets();
        // 2 length + 1 type + 5 id + 1 sequence + 2 message id + 25 payload + 2 crc = 38 bytes
        assertEquals(2, packets.size());
        ByteBuffer frame = ByteBuffer.allocate(40).put((byte[]) packets.get(0)).put((byte[]) packets.get(1));
        byte[] f = frame.array();
        assertEquals(36, ByteBuffer.wrap(f, 0, 2).getShort());
        assertEquals(R7CommandType.R7CommandTypeSendMessage.ordinal(), f[2]);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 2, 0x12, 0x34}, Arrays.copyOfRange(f, 3, 11));
        assertArrayEquals(payload, Arrays.copyOfRange(f, 11, 36));
        assertEquals(Crc16Utils.crc16(f, 36), ByteBuffer.wrap(f, 36, 2).getShort());
        assertArrayEquals(new byte[2], Arrays.copyOfRange(f, 38, 40));
    }

    @Test
    public void chunkCombinerWaitsForTheWholeFrame() {
        byte[] frame = new SendBinaryMessageCommand(DEVICE_ID, (short) 1, (short) 3, new byte[30]).buildMessagePacket();
        MessageChunkCombiner combiner = new MessageChunkCombiner();
        combiner.addChunk(Arrays.copyOfRange(frame, 0, 20));
        assertNull(combiner.extractMessage());
        combiner.addChunk(Arrays.copyOfRange(frame, 20, frame.length));
        assertArrayEquals(frame, combiner.extractMessage());
    }
}
