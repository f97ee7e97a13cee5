/*
 * Runnable that, when run, tells the activation delegate held by comms that activation failed,
 * using the authentication error code.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class unsuccessfulActivationTask implements Runnable {

    final ConnectComms comms;

    unsuccessfulActivationTask(ConnectComms comms) {
        this.comms = comms;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorAuthentication);
    }
}
