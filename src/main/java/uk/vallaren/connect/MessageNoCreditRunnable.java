/*
 * Tells the messaging delegate held by the comms object that a message failed for lack of credit,
 * passing its id and the no-credit error status.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7MessageStatus;
import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class MessageNoCreditRunnable implements Runnable {
    final ConnectComms comms;
    final short messageId;

    MessageNoCreditRunnable(ConnectComms connectComms, short id) {
        comms = connectComms;
        messageId = id;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) comms.messagingDelegate.get())
                .messageStatusUpdated(messageId, R7MessageStatus.R7MessageStatusErrorNoCredit);
    }
}
