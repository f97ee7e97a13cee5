/*
 * Five sample intervals in ascending order: 5, 10, 20 and 40sec double each time, then 60sec adds
 * 20.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterExternalSampleRate.
 */
public enum R7GenericDeviceValueExternalSampleRate {
    R7GenericDeviceValueExternalSampleRate5sec,
    R7GenericDeviceValueExternalSampleRate10sec,
    R7GenericDeviceValueExternalSampleRate20sec,
    R7GenericDeviceValueExternalSampleRate40sec,
    R7GenericDeviceValueExternalSampleRate60sec,
}
