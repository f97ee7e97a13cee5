/*
 * Reports a communication failure to the activation delegate; ActivationResponseListener posts it
 * to ConnectComms.mainHandler when reading a response throws JSONException, having checked the
 * delegate and its referent first.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationError;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationCommFailedTask implements Runnable {
    final ActivationResponseListener listener;

    ActivationCommFailedTask(ActivationResponseListener activationResponseListener) {
        this.listener = activationResponseListener;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.listener.comms.activationDelegate.get()).activationFailed(R7ActivationError.R7ActivationErrorCommunication);
    }
}
