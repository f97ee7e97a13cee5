/*
 * Carries the result of a finished activation and, when run, reports it to the activation delegate
 * held by comms.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class activationSuccessTask implements Runnable {

    final ConnectComms comms;
    final String previousDeviceName;
    final String contactName;

    activationSuccessTask(ConnectComms comms, String previousDeviceName, String contactName) {
        this.comms = comms;
        this.previousDeviceName = previousDeviceName;
        this.contactName = contactName;
    }

    /**
     * The activation identifier is read from comms when this runs, not when the task is built, so
     * a value changed in between is what gets reported.
     */
    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.comms.activationDelegate.get()).activationCompleted(this.comms.activationIdentifier,
                this.previousDeviceName, this.contactName);

    }
}
