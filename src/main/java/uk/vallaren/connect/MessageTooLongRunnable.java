/*
 * Tells the messaging delegate held by the comms object that a message was rejected as too long,
 * passing its id and the too-long error status.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class MessageTooLongRunnable implements Runnable {
    final ConnectComms comms;
    final short messageId;

    MessageTooLongRunnable(ConnectComms connectComms, short id) {
        comms = connectComms;
        messageId = id;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) comms.messagingDelegate.get())
                .messageStatusUpdated(messageId, R7MessageStatus.R7MessageStatusErrorToolong);
    }
}
