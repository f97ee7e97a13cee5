/*
 * Builds the single fixed-size frame that acknowledges a device message status, carrying the
 * message id, and stores it as the command's only packet.
 */
package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

public class AcknowledgeMessageStatusCommand extends R7Command {

    public AcknowledgeMessageStatusCommand(long deviceId, short sequence, short messageId) {
        super(R7CommandType.R7CommandTypeAcknowledgeMessageStatus, deviceId, sequence);
        ArrayList packets = new ArrayList();
        packets.add(buildAcknowledgement(messageId));
        this.packets = packets;
    }

    private byte[] buildAcknowledgement(short messageId) {
        // Frame is 2 length bytes, 1 type, 5 device id, 1 sequence, 2 message id and 2 CRC, which
        // is 13 bytes, so the length field carries 11; the 20-byte buffer leaves 7 trailing zero
        // bytes.
        final int packetSize = 13;
        short packetLength = packetSize - 2;
        ByteBuffer bb = ByteBuffer.allocate(20);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        bb.putShort(messageId);
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }
}
