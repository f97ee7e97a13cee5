/*
 * Runnable that hands one DeviceParameter to the response delegate held by comms. The delegate
 * receives the object itself, so it reads the values held at run time.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.device.DeviceParameter;
import uk.vallaren.connect.protocol.R7DeviceResponseDelegate;

class parameterUpdateTask implements Runnable {

    final ConnectComms comms;
    final DeviceParameter parameter;

    parameterUpdateTask(ConnectComms comms, DeviceParameter parameter) {
        this.comms = comms;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        ((R7DeviceResponseDelegate) comms.responseDelegate.get()).deviceParameterUpdated(this.parameter);

    }
}
