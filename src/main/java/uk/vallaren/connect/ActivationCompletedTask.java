/*
 * Tells the activation delegate that activation finished, passing comms.activationIdentifier as it
 * stands when the task runs, plus the two names taken from the server response.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceActivationDelegate;

class ActivationCompletedTask implements Runnable {
    final String contactName;
    final String previousDeviceName;
    final ActivationResponseListener listener;

    /**
     * Either name may be null: ActivationResponseListener leaves it unset when the response lacks
     * previousDeviceName or contactName.
     */
    ActivationCompletedTask(ActivationResponseListener activationResponseListener, String previousDeviceName, String contactName) {
        this.listener = activationResponseListener;
        this.previousDeviceName = previousDeviceName;
        this.contactName = contactName;
    }

    @Override
    public void run() {
        ((R7DeviceActivationDelegate) this.listener.comms.activationDelegate.get()).activationCompleted(this.listener.comms.activationIdentifier, this.previousDeviceName, this.contactName);
    }
}
