/*
 * Checks the library's helpers: Crc16Utils against the standard XMODEM check value, HexUtils
 * formatting, the byte layout of text and file-segment commands once frame() joins their packets,
 * MessageChunkCombiner on a reply whose last byte is zero, and BluetoothTaskOrchestrator's queue
 * when operations produce no GATT callback. frame() trusts no layout: it reads the length field
 * itself and checks the CRC before any test looks at offsets.
 */
package uk.vallaren.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.os.Build;

import com.google.common.primitives.Bytes;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's framing and its GATT queue: CRC-16/XMODEM, bytes written out in hex, commands
 * framed by their encoded bytes, reply frames taken from their chunks, and GATT operations run
 * one after another.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandFrameTest {

    @Test
    public void crc16IsXmodem() {
        byte[] check = "123456789".getBytes(StandardCharsets.US_ASCII);
        // "123456789" is the standard CRC check input, and 0x31C3 is its CRC-16/XMODEM value; with
        // length 0 nothing is hashed, so the initial value 0 comes back.
        assertEquals((short) 0x31C3, Crc16Utils.crc16(check, check.length));
        assertEquals(0, Crc16Utils.crc16(check, 0));
    }

    @Test
    public void hexStringOfBytes() {
        // Each byte becomes two lowercase hex digits, joined by single spaces with no trailing
        // space; null gives the text "NO BYTES".
        assertEquals("0a ff 00", HexUtils.toHexString(new byte[]{0x0A, (byte) 0xFF, 0}));
        assertEquals("NO BYTES", HexUtils.toHexString(null));
    }

    // The first frame of the packets, checked against its length field and CRC.
    private static ByteBuffer frame(List<?> packets) {
        // The buffer allows 20 bytes per packet, so a larger packet throws
        // BufferOverflowException; packets are joined up to the first null.
        ByteBuffer all = ByteBuffer.allocate(packets.size() * 20);
        for (Object packet : packets) {
            if (packet == null) break;
            all.put((byte[]) packet);
        }
        // ByteBuffer is big-endian, so the first two bytes are the length of everything before the
        // CRC, and the CRC sits at that offset. For the reply below, bytes 0 and 9 give length 9,
        // and bytes 9 and 10 hold 0x8400; the returned copy is length + 2 bytes.
        int length = all.getShort(0);
        assertEquals(all.getShort(length), Crc16Utils.crc16(all.array(), length));
        return ByteBuffer.wrap(Arrays.copyOf(all.array(), length + 2));
    }

    @Test
    public void textAndFileNameAreFramedByTheirBytes() {
        // From offset 13 up to the CRC, the text frame holds sender, 0xFF, message, 0xFF, "Android
        // Device", 0xFF and the device model, all as UTF-8; "ë" and "è" take two bytes each, so
        // field sizes are byte counts, not character counts.
        ByteBuffer text = frame(new SendTextMessageCommand(0x0102030405L, (short) 1, "Zoë", "Lion près du camp", (short) 7).getPackets());
        byte[] separator = {(byte) 0xFF};
        assertArrayEquals(Bytes.concat("Zoë".getBytes(StandardCharsets.UTF_8), separator, "Lion près du camp".getBytes(StandardCharsets.UTF_8),
                separator, "Android Device".getBytes(StandardCharsets.UTF_8), separator, Build.MODEL.getBytes(StandardCharsets.UTF_8)),
                Arrays.copyOfRange(text.array(), 13, text.capacity() - 2));

        // The file name is checked as 12 bytes at offset 9, which reads "elephant_her" from
        // "elephant_herd.jpg", and the segment data as 5 bytes at offset 26.
        ByteBuffer segment = frame(new SendFileSegmentCommand(0x0102030405L, (short) 2, "spoor".getBytes(StandardCharsets.US_ASCII), "elephant_herd.jpg").getPackets());
        assertEquals("elephant_her", new String(segment.array(), 9, 12, StandardCharsets.US_ASCII));
        assertEquals("spoor", new String(segment.array(), 26, 5, StandardCharsets.US_ASCII));
    }

    @Test
    public void replyFrameEndingInZeroIsTaken() {
        // GetNextMessage's reply with an empty inbox, whose CRC is 0x8400
        byte[] reply = {0, 9, 2, 1, 2, 3, 4, 5, 34, (byte) 0x84, 0};
        // The reply is zero-padded to a 20-byte chunk. The combiner must keep all 11 bytes (length
        // 9 plus the 2-byte CRC) even though the last CRC byte, 0, looks like padding.
        MessageChunkCombiner combiner = new MessageChunkCombiner();
        combiner.addChunk(Arrays.copyOf(reply, 20));
        assertArrayEquals(reply, Arrays.copyOf(combiner.extractMessage(), 11));
    }

    @Test
    public void gattQueueGoesOnPastOperationsWithNoCallback() {
        List<UUID> read = new ArrayList<>();
        // The callback records the UUID of every characteristic whose read completes, so the
        // assertion shows which reads got through the queue.
        BluetoothGatt gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:07:80:13:00:CB")
                .connectGatt(RuntimeEnvironment.getApplication(), false, new BluetoothGattCallback() {
                    @Override
                    public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
                        read.add(characteristic.getUuid());
                    }
                });
        BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // updates and writes offered, but no client configuration descriptor
        BluetoothGattCharacteristic inbox = new BluetoothGattCharacteristic(ConnectComms.inboxCharacteristicUuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY
                | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic battery = new BluetoothGattCharacteristic(ConnectComms.batteryCharacteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        battery.setValue(new byte[]{87});
        service.addCharacteristic(inbox);
        service.addCharacteristic(battery);
        // Every write request is answered with the busy error code, so the write below gets no
        // completion callback.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);

        // None of the notify or indication changes on a characteristic without a client
        // configuration descriptor, nor the rejected write, produces a callback. The queue must
        // still move on to the read, and the assertion expects exactly one read, of battery, to
        // have completed.
        BluetoothTaskOrchestrator sender = new BluetoothTaskOrchestrator(gatt);
        sender.setNotify(inbox, false);
        sender.setIndication(inbox, false);
        sender.setNotify(inbox, true);
        sender.setIndication(inbox, true);
        sender.write(inbox, new byte[]{1});
        sender.read(battery);
        assertEquals(Arrays.asList(ConnectComms.batteryCharacteristicUuid), read);
    }
}
