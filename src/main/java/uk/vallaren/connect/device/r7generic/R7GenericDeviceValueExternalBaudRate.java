/*
 * Six baud rates ascending from 4800 to 115200; each step doubles the previous rate except 38400
 * to 57600, which is a factor of 1.5.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterExternalBaudRate.
 */
public enum R7GenericDeviceValueExternalBaudRate {
    R7GenericDeviceValueExternalBaudRate4800,
    R7GenericDeviceValueExternalBaudRate9600,
    R7GenericDeviceValueExternalBaudRate19200,
    R7GenericDeviceValueExternalBaudRate38400,
    R7GenericDeviceValueExternalBaudRate57600,
    R7GenericDeviceValueExternalBaudRate115200,
}
