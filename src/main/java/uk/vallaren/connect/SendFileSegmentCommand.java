/*
 * Turns a file into a series of segment frames, each holding up to 256 payload bytes plus the
 * name, offset and a CRC, and cuts each frame into 20-byte packets. A null entry separates the
 * packets of one segment from the next. A final frame with no data, at the file's end offset,
 * closes the sequence without a trailing null.
 */
package uk.vallaren.connect;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

import uk.vallaren.connect.enums.R7CommandType;

public class SendFileSegmentCommand extends R7Command {
    private String fileName;

    public SendFileSegmentCommand(long deviceId, short sequence, byte[] payload, String fileName) {
        super(R7CommandType.R7CommandTypeSendFileSegment, deviceId, sequence);
        this.payload = payload;
        this.fileName = fileName;
        this.packets = buildSegments();
    }

    private ArrayList splitIntoChunks(byte[] message) {
        ArrayList packets = new ArrayList();

        int maxChunkLength = 20;
        int numberOfChunks = (int) Math.ceil(message.length / (float) maxChunkLength);
        for (int i = 0; i < numberOfChunks; i++) {
            int start = (int) (i * (float) maxChunkLength);
            int chunkSize = (int) Math.min(maxChunkLength, (message.length - (i * (float) maxChunkLength)));
            int end = start + chunkSize;
            byte[] chunk = Arrays.copyOfRange(message, start, end);
            // Only a short final chunk is padded; full 20-byte chunks come back at their own
            // length.
            byte[] packet = com.google.common.primitives.Bytes.ensureCapacity(chunk, 20, (byte) 0);
            packets.add(packet);
        }
        return packets;
    }

    private byte[] buildSegmentPacket(int offset, int segmentLength) {
        // Header of 2 length, 1 type, 5 device id, 1 sequence, 12 name, 1 interface and 4 offset
        // bytes, then the data and 2 CRC bytes: a full 256-byte segment makes 284 bytes and a
        // length field of 282, which splits into 15 packets.
        final int packetSize = 2 + 1 + 5 + 1 + 12 + 1 + 4 + segmentLength + 2;
        short packetLength = (short) (packetSize - 2);
        // getBytes uses the platform's default charset, so the 12-byte cut can fall inside a
        // multi-byte character.
        byte[] utf8FileName = fileName.getBytes();
        // Names shorter than 12 bytes are padded with zeros; longer names are cut to 12 bytes.
        byte[] paddedFileName = Arrays.copyOf(utf8FileName, 12);

        ByteBuffer bb = ByteBuffer.allocate(packetSize);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        bb.put(paddedFileName);
        bb.put((byte) 0x00); // Device-Interface
        // The offset is written as a 4-byte big-endian int, the position of this segment's first
        // byte in the file.
        bb.putInt(offset);
        // Put actual file data
        bb.put(payload, offset, segmentLength);
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }

    private ArrayList buildSegments() {
        ArrayList packets = new ArrayList();

        int maxSegmentLength = 256;
        int i, offset, segmentLength;
        // Example: a 600-byte file gives segments of 256, 256 and 88 bytes at offsets 0, 256 and
        // 512, then the empty frame at 600. An empty file gives only the empty frame.
        int numberOfSegments = (int) Math.ceil(payload.length / (float) maxSegmentLength);
        Log.w("R7CommandFileSegment", "Creating " + numberOfSegments + " segments");
        for (i = 0; i < numberOfSegments; i++) {
            offset = i * maxSegmentLength;
            segmentLength = Math.min(payload.length - offset, maxSegmentLength);
            // Split into 20 bytes chunks!
            packets.addAll(splitIntoChunks(buildSegmentPacket(offset, segmentLength)));
            // Add null break in queue
            packets.add(null);
        }
        // Final empty segment at the end of the file.
        offset = payload.length;
        // The empty frame is 28 bytes, so it becomes 2 packets.
        segmentLength = 0;
        // Split into 20 bytes chunks!
        packets.addAll(splitIntoChunks(buildSegmentPacket(offset, segmentLength)));
        return packets;
    }
}
