/*
 * Base for device commands: it holds the type, device id, sequence and message id that subclasses
 * encode into frames, plus the packets list the sender reads. Subclasses either set packets to one
 * prebuilt frame or fill body and call splitBody to cut it into 20-byte packets.
 */
package uk.vallaren.connect;

import java.util.ArrayList;
import java.util.Arrays;

import uk.vallaren.connect.enums.R7CommandType;

public class R7Command {
    protected R7CommandType type;
    protected long deviceId;
    protected short sequence;
    protected short messageId;
    protected ArrayList packets;
    protected byte[] body;
    protected byte[] payload;

    public R7Command(R7CommandType type, long deviceId, short sequence) {
        this.type = type;
        this.deviceId = deviceId;
        this.sequence = sequence;
        this.messageId = 0;
        this.packets = new ArrayList();
        this.body = new byte[1];
    }

    protected byte[] deviceIdBytes() {
        // Writes the low 40 bits as 5 bytes, most significant first, and drops any higher bits.
        // Example: 0x0102030405 gives 01 02 03 04 05.
        return new byte[]{(byte) (deviceId >> 32 & 0xFF), (byte) (deviceId >> 24 & 0xFF), (byte) (deviceId >> 16 & 0xFF),
                (byte) (deviceId >> 8 & 0xFF), (byte) (deviceId >> 0 & 0xFF)};
    }

    protected byte typeByte() {
        // The wire type is the enum ordinal, so the order of the R7CommandType constants fixes the
        // values sent.
        return (byte) type.ordinal();
    }

    protected byte sequenceByte() {
        // Only the low 8 bits are sent, so sequence 300 becomes 44.
        return (byte) sequence;
    }

    protected ArrayList splitBody() {
        ArrayList packets = new ArrayList();

        int maxChunkLength = 20;
        // Example: a 45-byte body gives 3 chunks of 20, 20 and 5 bytes, and ensureCapacity pads
        // the last one to 20 with zeros.
        int numberOfChunks = (int) Math.ceil(body.length / (float) maxChunkLength);
        for (int i = 0; i < numberOfChunks; i++) {
            int start = (int) (i * (float) maxChunkLength);
            int chunkSize = (int) Math.min(maxChunkLength, (body.length - (i * (float) maxChunkLength)));
            int end = start + chunkSize;
            byte[] chunk = Arrays.copyOfRange(body, start, end);
            byte[] packet = com.google.common.primitives.Bytes.ensureCapacity(chunk, 20, (byte) 0);
            packets.add(packet);
        }
        return packets;
    }

    public ArrayList getPackets() {
        return packets;
    }

    public R7CommandType getType() {
        return type;
    }
    public short getMessageId() {
        return messageId;
    }
}
