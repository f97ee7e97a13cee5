/*
 * Builds one text-message frame holding the sender, body, a fixed application label and the device
 * model, separated by 0xFF bytes, and splits it into 20-byte packets.
 */
package uk.vallaren.connect;

import android.os.Build;

import java.nio.ByteBuffer;

import uk.vallaren.connect.enums.R7CommandType;

public class SendTextMessageCommand extends R7Command {
    private String senderName;
    private String messageBody;

    public SendTextMessageCommand(long deviceId, short sequence, String senderName, String messageBody, short messageId) {
        super(R7CommandType.R7CommandTypeSendMessage, deviceId, sequence);
        this.senderName = senderName;
        this.messageBody = messageBody;
        // Must be set before buildSendMessage, which reads the field.
        this.messageId = messageId;
        this.body = buildSendMessage();
        this.packets = splitBody();
    }

    private byte[] buildSendMessage() {
        String application = "Android Device";
        String model = Build.MODEL;

        application.trim();
        model.trim();

        // The sizes count the encoded bytes that getBytes writes below.
        final int packetSize = 2 + 1 + 5 + 1 + 2 + 1 + 1 + senderName.getBytes().length + 1 + messageBody.getBytes().length + 1
                + application.getBytes().length + 1 + model.getBytes().length + 2;
        // The header is 13 bytes: length, type, device id, app id, message id, sequence and data
        // type. Example: sender "Al", body "Hi", the 14-byte label and a 5-byte model give 13 + 2
        // + 1 + 2 + 1 + 14 + 1 + 5 + 2 = 41 bytes, so the length field holds 39.
        short packetLength = (short) (packetSize - 2);
        ByteBuffer bb = ByteBuffer.allocate(packetSize);
        bb.putShort(packetLength);
        bb.put(typeByte());
        bb.put(deviceIdBytes());
        bb.put((byte) 0x00); // App-ID
        bb.putShort(messageId);
        bb.put(sequenceByte());
        bb.put((byte) 0x03); // Data type
        // Put data
        bb.put(senderName.getBytes());
        // On Android the default charset is UTF-8, which never produces 0xFF, so these separators
        // cannot clash with the field text.
        bb.put((byte) 0xff);
        bb.put(messageBody.getBytes());
        bb.put((byte) 0xff);
        bb.put(application.getBytes());
        bb.put((byte) 0xff);
        // No separator follows the model; the CRC comes straight after it.
        bb.put(model.getBytes());
        // Calculate CRC16
        short crc = Crc16Utils.crc16(bb.array(), packetLength);
        // Put CRC16 16bit
        bb.putShort(crc);
        return bb.array();
    }
}
