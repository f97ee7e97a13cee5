package uk.vallaren.connect;

import java.nio.ByteBuffer;

import uk.vallaren.connect.enums.R7CommandType;

/**
 * A binary payload framed with a message id, then split into 20-byte packets.
 */
public class SendBinaryMessageCommand extends R7Command {
    public SendBinaryMessageCommand(long deviceId, short sequence, short messageId, byte[] payload) {
        super(R7CommandType.R7CommandTypeSendMessage, deviceId, sequence);
        super.messageId = messageId;
        super.payload = payload;
        super.body = buildMessagePacket();
        super.packets = splitBody();
    }

    /**
     * Build the binary message packet.
     *
     * @return byte[] Binary packet
     */
    public byte[] buildMessagePacket() {
        // Payload length
        int packetLength = payload.length + 11;
        int packetSize = 2 + packetLength;

        ByteBuffer bb = ByteBuffer.allocate(packetSize);
        // Payloads over 32756 bytes wrap the short length field.
        bb.putShort((short) packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        // Put message id (2 bytes)
        bb.putShort(messageId);
        // Put data
        bb.put(payload);
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), (short) packetLength);
        // Put CRC16 16-bit in a big-endian way.
        bb.putShort(crc);
        // Return the packet
        return bb.array();
    }
}
