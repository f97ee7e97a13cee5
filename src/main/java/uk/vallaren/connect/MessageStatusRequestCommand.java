package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

/**
 * Asks for the status of a message; the type byte is SendMessage and the data type is 0x02.
 */
public class MessageStatusRequestCommand extends R7Command {

    public MessageStatusRequestCommand(long deviceId, short sequence, short messageId) {
        super(R7CommandType.R7CommandTypeSendMessage, deviceId, sequence);
        super.messageId = messageId;
        ArrayList packets = new ArrayList();
        packets.add(buildMessageStatusRequest());
        this.packets = packets;
    }

    private byte[] buildMessageStatusRequest() {
        // The layout is 2 + 1 + 5 + 1 + 2 + 1 + 1 = 13 bytes before the CRC, and 15 with it.
        final int packetSize = 15;
        short packetLength = packetSize - 2;
        ByteBuffer bb = ByteBuffer.allocate(20);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put((byte) 0x00); // App-ID
        bb.putShort(messageId);
        bb.put(sequenceByte());
        bb.put((byte) 0x02); // Data type
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }

}
