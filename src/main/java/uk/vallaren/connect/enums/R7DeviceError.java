/*
 * Six device error kinds, covering connecting, write timeout, Bluetooth, lost connection, credit
 * and state failures.
 */
package uk.vallaren.connect.enums;

public enum R7DeviceError {
    R7DeviceErrorFailedToConnect,
    R7DeviceErrorWriteTimeout,
    R7DeviceErrorBluetoothError,
    R7DeviceErrorLostConnetion,
    R7DeviceErrorNoCredit,
    R7DeviceErrorStateError
}
