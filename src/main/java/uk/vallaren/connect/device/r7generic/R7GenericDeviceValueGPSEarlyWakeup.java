/*
 * Six wakeup lead times from 20sec to 240sec, ascending; steps are 20sec apart up to 60sec, then
 * 60sec apart.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGPSEarlyWakeup.
 */
public enum R7GenericDeviceValueGPSEarlyWakeup {
    R7GenericDeviceValueGPSEarlyWakeup20sec,
    R7GenericDeviceValueGPSEarlyWakeup40sec,
    R7GenericDeviceValueGPSEarlyWakeup60sec,
    R7GenericDeviceValueGPSEarlyWakeup120sec,
    R7GenericDeviceValueGPSEarlyWakeup180sec,
    R7GenericDeviceValueGPSEarlyWakeup240sec,
}
