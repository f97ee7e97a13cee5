/*
 * Builds the single frame asking the device to delete a message by id and stores it as the
 * command's only packet.
 */
package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

public class DeleteMessageCommand extends R7Command {

    public DeleteMessageCommand(long deviceId, short sequence, short messageId) {
        super(R7CommandType.R7CommandTypeDeleteMessage, deviceId, sequence);
        // Must be set before buildDeleteRequest runs, since that method reads the inherited
        // messageId field rather than a parameter.
        super.messageId = messageId;
        ArrayList packets = new ArrayList();
        packets.add(buildDeleteRequest());
        this.packets = packets;
    }

    private byte[] buildDeleteRequest() {
        // 2 length + 1 type + 5 device id + 1 sequence + 2 message id + 2 CRC gives 13 bytes, so
        // the length field holds 11.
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
