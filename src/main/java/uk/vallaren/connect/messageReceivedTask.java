/*
 * Runnable that passes a received message and its short identifier to the messaging delegate held
 * by comms.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class messageReceivedTask implements Runnable {

    final ConnectComms comms;
    final short identifier;
    final byte[] message;

    messageReceivedTask(ConnectComms comms, short identifier, byte[] message) {
        this.comms = comms;
        this.identifier = identifier;
        this.message = message;
    }

    @Override
    public void run() {
        final boolean keep = ((R7DeviceMessagingDelegate) this.comms.messagingDelegate.get()).messageReceived(this.identifier, this.message);
        // Comms gets the identifier back through handleDeliveryMessage only when the delegate
        // returns true; a false result leaves the message unhandled.
        if (keep) {
            this.comms.handleDeliveryMessage(this.identifier);
        }
    }
}
