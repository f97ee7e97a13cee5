/*
 * Runnable that tells the messaging delegate held by comms that a message check has finished.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceMessagingDelegate;

class noMessageTask implements Runnable {

    final ConnectComms comms;

    noMessageTask(ConnectComms comms) {
        this.comms = comms;
    }

    @Override
    public void run() {
        ((R7DeviceMessagingDelegate) this.comms.messagingDelegate.get()).messageCheckFinished();
    }
}
