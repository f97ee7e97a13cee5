/*
 * Builds the single frame that requests the next message from the device and stores it as the
 * command's only packet.
 */
package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

public class GetNextMessageCommand extends R7Command {

    public GetNextMessageCommand(long deviceId, short sequence) {
        super(R7CommandType.R7CommandTypeGetNextMessage, deviceId, sequence);
        ArrayList packets = new ArrayList();
        packets.add(buildGetNextRequest());
        this.packets = packets;
    }

    private byte[] buildGetNextRequest() {
        // Header only: 2 length + 1 type + 5 device id + 1 sequence gives 9 bytes, and 2 CRC bytes
        // bring it to 11, so the length field holds 9.
        final int packetSize = 11;
        short packetLength = packetSize - 2;
        ByteBuffer bb = ByteBuffer.allocate(20);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }

}
