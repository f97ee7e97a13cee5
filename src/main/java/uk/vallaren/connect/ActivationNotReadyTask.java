/*
 * Reports the device-not-ready activation error to the activation delegate; whoever posts it must
 * ensure the delegate and its referent are non-null before it runs.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationNotReadyTask implements Runnable {
    final ConnectComms comms;

    ActivationNotReadyTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorDeviceNotReady);
    }
}
