/*
 * Tells the activation delegate that activation began over the internet; run calls the delegate
 * without checking it, so it must be posted only while one is set.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationMethod;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationStartedInternetTask implements Runnable {
    final ConnectComms comms;

    ActivationStartedInternetTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationStarted(R7ActivationMethod.R7ActivationMethodInternet);
    }
}
