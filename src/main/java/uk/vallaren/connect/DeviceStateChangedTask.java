/*
 * Forwards a connection-state change, as old and new state, to the response delegate; run does not
 * check the delegate, so the poster must ensure it and its referent are set.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ConnectionState;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class DeviceStateChangedTask implements Runnable {
    final R7ConnectionState newState;
    final R7ConnectionState oldState;
    final ConnectComms comms;

    DeviceStateChangedTask(ConnectComms connectComms, R7ConnectionState oldState, R7ConnectionState newState) {
        this.comms = connectComms;
        this.oldState = oldState;
        this.newState = newState;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).deviceStateChanged(this.oldState, this.newState);
    }
}
