/*
 * Five collision-duration steps, 1ms to 20ms, in ascending order; the spacing is uneven, so
 * ordinal doesn't scale linearly with milliseconds.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsCollisionDuration.
 */
public enum R7GenericDeviceValueAlertsCollisionDuration {
    R7GenericDeviceValueAlertsCollisionDuration1ms,
    R7GenericDeviceValueAlertsCollisionDuration2ms,
    R7GenericDeviceValueAlertsCollisionDuration5ms,
    R7GenericDeviceValueAlertsCollisionDuration10ms,
    R7GenericDeviceValueAlertsCollisionDuration20ms,
}
