/*
 * Builds the single frame that sends a PIN given as two 16-bit parts, and stores it as the
 * command's only packet.
 */
package uk.vallaren.connect;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import uk.vallaren.connect.enums.R7CommandType;

public class PinCommand extends R7Command {
    public PinCommand(long deviceId, short sequence, short pinPart1, short pinPart2) {
        super(R7CommandType.R7CommandTypePin, deviceId, sequence);
        ArrayList packets = new ArrayList();
        packets.add(buildPinRequest(pinPart1, pinPart2));
        this.packets = packets;
    }

    private byte[] buildPinRequest(short pinPart1, short pinPart2) {
        // 2 length + 1 type + 5 device id + 1 sequence + 2 + 2 PIN parts + 2 CRC gives 15 bytes,
        // so the length field holds 13.
        final int packetSize = 15;
        short packetLength = packetSize - 2;
        ByteBuffer bb = ByteBuffer.allocate(20);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put(sequenceByte());
        // Both parts are written big-endian, ByteBuffer's default order, with the first part
        // first.
        bb.putShort(pinPart1);
        bb.putShort(pinPart2);
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }
}
