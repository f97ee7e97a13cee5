/*
 * Runnable that, when run, tells the messaging delegate held by comms that the message with this
 * short identifier now has the received-by-device status.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class messageSentTask implements Runnable {

    final ConnectComms comms;
    final short identifier;

    messageSentTask(ConnectComms comms, short identifier) {
        this.comms = comms;
        this.identifier = identifier;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) this.comms.messagingDelegate.get()).messageStatusUpdated(this.identifier, R7MessageStatus.R7MessageStatusReceivedByDevice);
    }
}
