/*
 * Tells the messaging delegate that a message finished, identified by the packet's crc field,
 * which SendQueueTask fills with the command's message id.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class MessageCompletedTask implements Runnable {
    final CommandPacket nextCommandPacket;
    final ConnectComms comms;

    MessageCompletedTask(ConnectComms connectComms, CommandPacket commandPacket) {
        this.comms = connectComms;
        this.nextCommandPacket = commandPacket;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) this.comms.messagingDelegate.get()).messageProgressCompleted(this.nextCommandPacket.getCrc());
    }
}
