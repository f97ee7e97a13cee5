package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

/**
 * Reports a completed activation. The identifier is read from comms when this runs, not when the
 * task is built.
 */
class activationSuccessTask implements Runnable {

    final ConnectComms comms;
    final String first;
    final String second;

    activationSuccessTask(ConnectComms comms, String first, String second) {
        this.comms = comms;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationCompleted(this.comms.activationIdentifier,
                this.first, this.second);

    }
}
