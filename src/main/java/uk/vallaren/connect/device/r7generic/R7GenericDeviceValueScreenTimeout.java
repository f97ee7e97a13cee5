/*
 * Same four steps as the non-activity threshold enum, 10sec to 1min ascending, but a separate
 * type.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterScreenTimeout.
 */
public enum R7GenericDeviceValueScreenTimeout {
    R7GenericDeviceValueScreenTimeout10sec,
    R7GenericDeviceValueScreenTimeout20sec,
    R7GenericDeviceValueScreenTimeout30sec,
    R7GenericDeviceValueScreenTimeout1min,
}
