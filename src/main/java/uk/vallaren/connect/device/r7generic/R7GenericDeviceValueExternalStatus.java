/*
 * Three-way choice: Off at ordinal 0, then NMEA and Hydrosphere as the two other states.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterExternalStatus.
 */
public enum R7GenericDeviceValueExternalStatus {
    R7GenericDeviceValueExternalStatusOff,
    R7GenericDeviceValueExternalStatusNMEA,
    R7GenericDeviceValueExternalStatusHydrosphere,
}
