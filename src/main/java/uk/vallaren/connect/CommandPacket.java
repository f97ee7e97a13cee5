/*
 * Holds one numbered piece of a command that has been split for sending: its bytes, a crc value,
 * its 1-based position, the piece count and the command type. SendQueueTask builds these, filling
 * crc with the command's message id and flagging some as acknowledged.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7CommandType;

public class CommandPacket {
    /**
     * Starts false and changes only through setAcknowledged.
     */
    private Boolean acknowledged;
    private byte[] data;
    private R7CommandType commandType;
    private short crc;
    private int index;
    private int total;

    public CommandPacket(byte[] data, short crc, int index, int total, R7CommandType commandType) {
        this.data = data;
        this.crc = crc;
        this.index = index;
        this.total = total;
        this.commandType = commandType;
        this.acknowledged = false;
    }

    public void setAcknowledged(Boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public byte[] getData() {
        return this.data;
    }

    public short getCrc() {
        return this.crc;
    }

    public int getIndex() {
        return this.index;
    }

    public int getTotal() {
        return this.total;
    }

    public Boolean isAcknowledged() {
        return this.acknowledged;
    }

    public R7CommandType getCommandType() {
        return this.commandType;
    }
}
