/*
 * Marks a message as transmitted with the messaging delegate and, when the delegate returns true,
 * has comms handle its delivery.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class MessageTransmittedRunnable implements Runnable {
    final ConnectComms comms;
    final short messageId;

    MessageTransmittedRunnable(ConnectComms connectComms, short id) {
        comms = connectComms;
        messageId = id;
    }

    @Override
    public void run() {
        // Delivery handling runs on the same thread as this runnable, after the delegate call
        // returns.
        if (((R7DeviceMessagingDelegate) comms.messagingDelegate.get())
                .messageStatusUpdated(messageId, R7MessageStatus.R7MessageStatusTransmitted)) {
            comms.handleDeliveryMessage(messageId);
        }
    }
}
