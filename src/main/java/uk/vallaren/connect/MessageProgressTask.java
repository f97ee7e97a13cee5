/*
 * Reports message progress to the messaging delegate as the packet's crc field (the message id, in
 * SendQueueTask), its 1-based index and the total, for example 2 of 5.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class MessageProgressTask implements Runnable {
    final CommandPacket nextCommandPacket;
    final ConnectComms comms;

    MessageProgressTask(ConnectComms connectComms, CommandPacket commandPacket) {
        this.comms = connectComms;
        this.nextCommandPacket = commandPacket;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) this.comms.messagingDelegate.get()).messageProgressUpdated(this.nextCommandPacket.getCrc(), this.nextCommandPacket.getIndex(), this.nextCommandPacket.getTotal());
    }
}
