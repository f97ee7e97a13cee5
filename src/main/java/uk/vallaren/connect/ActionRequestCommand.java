/*
 * Builds the one frame that asks the device to perform an action and stores it as the command's
 * only packet.
 */
package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandActionRequestType;
import uk.vallaren.connect.enums.R7CommandType;

public class ActionRequestCommand extends R7Command {
    public ActionRequestCommand(long deviceId, short sequence, R7CommandActionRequestType actionRequestType) {
        super(R7CommandType.R7CommandTypeActionRequest, deviceId, sequence);
        ArrayList packets = new ArrayList();
        packets.add(buildActionRequest(actionRequestType));
        this.packets = packets;
    }

    private byte[] buildActionRequest(R7CommandActionRequestType actionRequestType) {
        // 2 length, 1 type, 5 device id, 1 sequence and 1 action byte make 10 bytes, and 2 CRC
        // bytes bring it to 12; the length field carries 10 and the rest of the 20-byte buffer
        // stays zero.
        final int packetSize = 12;
        short packetLength = packetSize - 2;
        ByteBuffer bb = ByteBuffer.allocate(20);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        // The action is sent as its enum ordinal, so reordering the R7CommandActionRequestType
        // constants changes the bytes on the wire.
        bb.put((byte) actionRequestType.ordinal());
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }
}
