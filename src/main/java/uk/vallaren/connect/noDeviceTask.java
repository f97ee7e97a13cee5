/*
 * Runnable that reports a Bluetooth error code to the response delegate held by comms when run; it
 * carries no data of its own.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7DeviceError;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class noDeviceTask implements Runnable {

    final ConnectComms comms;

    noDeviceTask(ConnectComms comms) {
        this.comms = comms;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).deviceError(R7DeviceError.R7DeviceErrorBluetoothError);
    }
}
