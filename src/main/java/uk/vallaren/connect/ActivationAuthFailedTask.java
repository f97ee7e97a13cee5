/*
 * Reports an authentication failure to the activation delegate; ActivationResponseListener posts
 * it to ConnectComms.mainHandler when a response lacks publicKey, after checking that the delegate
 * and its referent are non-null.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationAuthFailedTask implements Runnable {
    final ActivationResponseListener listener;

    ActivationAuthFailedTask(ActivationResponseListener activationResponseListener) {
        this.listener = activationResponseListener;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.listener.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorAuthentication);
    }
}
