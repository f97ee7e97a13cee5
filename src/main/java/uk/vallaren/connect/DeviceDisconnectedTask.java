/*
 * Tells the response delegate that the device disconnected; it checks the delegate and its
 * referent itself and does nothing when either is null.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class DeviceDisconnectedTask implements Runnable {
    final ConnectComms comms;

    DeviceDisconnectedTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        if (this.comms.responseDelegate != null && this.comms.responseDelegate.get() != null) {
            ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).deviceDisconnected();
        }
    }
}
