/*
 * Four thresholds, 10sec, 20sec, 30sec and 1min, ascending; the last is written in minutes but
 * equals 60sec.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterScreenNonActivityThreshold.
 */
public enum R7GenericDeviceValueScreenNonActivityThreshold {
    R7GenericDeviceValueScreenNonActivityThreshold10sec,
    R7GenericDeviceValueScreenNonActivityThreshold20sec,
    R7GenericDeviceValueScreenNonActivityThreshold30sec,
    R7GenericDeviceValueScreenNonActivityThreshold1min,
}
