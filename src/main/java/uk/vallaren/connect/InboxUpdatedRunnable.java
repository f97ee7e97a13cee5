/*
 * Carries a message id into a Runnable that tells the messaging delegate held by the comms object
 * that the inbox has been updated.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class InboxUpdatedRunnable implements Runnable {
    final ConnectComms comms;
    final short messageId;

    InboxUpdatedRunnable(ConnectComms connectComms, short id) {
        comms = connectComms;
        messageId = id;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) comms.messagingDelegate.get()).inboxUpdated(messageId);
    }
}
