/*
 * Wraps a device command type in a Runnable; when run, it hands that type to the response delegate
 * held by the shared comms object.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.enums.R7CommandActionRequestType;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class actionRequestTask implements Runnable {

    final ConnectComms comms;
    final R7CommandActionRequestType type;

    actionRequestTask(ConnectComms comms, R7CommandActionRequestType type) {
        this.comms = comms;
        this.type = type;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) this.comms.responseDelegate.get()).deviceCommandReceived(this.type);

    }
}
