/*
 * Tells the activation delegate that activation began over satellite; run calls the delegate
 * without checking it, so it must be posted only while one is set.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationMethod;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationStartedSatelliteTask implements Runnable {
    final ConnectComms comms;

    ActivationStartedSatelliteTask(ConnectComms connectComms) {
        this.comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationStarted(R7ActivationMethod.R7ActivationMethodSatellite);
    }
}
