/*
 * Reports a device state error to the response delegate; it does not check the delegate, so it
 * must be posted only while one is set.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7DeviceError;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class DeviceStateErrorTask implements Runnable {
    final ConnectComms comms;

    DeviceStateErrorTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).deviceError(R7DeviceError.R7DeviceErrorStateError);
    }
}
