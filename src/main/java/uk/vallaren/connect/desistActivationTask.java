/*
 * Runnable that reports a stopped activation: when run, it passes the stored desist status to the
 * activation delegate held by comms, with null as the second argument.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7ActivationDesistStatus;
import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class desistActivationTask implements Runnable {

    final ConnectComms comms;
    final R7ActivationDesistStatus status;

    desistActivationTask(ConnectComms comms, R7ActivationDesistStatus status) {
        this.comms = comms;
        this.status = status;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationDesist(this.status, null);

    }
}
