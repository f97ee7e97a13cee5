/*
 * Wraps a device-ready notification in a Runnable that calls the response delegate held by the
 * comms object.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class DeviceReadyRunnable implements Runnable {
    final ConnectComms comms;

    DeviceReadyRunnable(ConnectComms connectComms) {
        comms = connectComms;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) comms.responseDelegate.get()).deviceReady();
    }
}
