/*
 * Reports the state-error activation failure to the activation delegate; the poster must ensure
 * the delegate and its referent are non-null before it runs.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationStateErrorTask implements Runnable {
    final ConnectComms comms;

    ActivationStateErrorTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorState);
    }
}
