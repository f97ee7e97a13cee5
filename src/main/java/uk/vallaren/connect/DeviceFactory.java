/*
 * Builds a ConnectDevice for a name and model name; each call returns a new R7GenericDevice,
 * whatever the model.
 */
package uk.vallaren.connect;

import uk.vallaren.connect.device.ConnectDevice;
import uk.vallaren.connect.device.R7GenericDevice;

public class DeviceFactory {
    public static ConnectDevice createDevice(String name, String modelName, ConnectComms comms) {
        return new R7GenericDevice(comms, name, modelName);
    }
}
