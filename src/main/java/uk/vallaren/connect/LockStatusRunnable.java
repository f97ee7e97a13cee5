/*
 * Reports the device lock state to the response delegate held by the comms object.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class LockStatusRunnable implements Runnable {
    final ConnectComms comms;

    LockStatusRunnable(ConnectComms connectComms) {
        comms = connectComms;
    }

    /**
     * comms.lockState is read when run executes, so a change made between posting and running is
     * what gets reported.
     */
    @Override
    public void run() {
        ((R7DeviceResponseDelegate) comms.responseDelegate.get()).deviceLockStatusUpdated(comms.lockState);
    }
}
