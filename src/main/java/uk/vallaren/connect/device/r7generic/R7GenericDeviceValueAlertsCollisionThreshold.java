/*
 * Six collision-threshold steps in ascending order: 1g, 2g, 4g and 8g double each time, then 12g
 * and 16g each add 4g.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsCollisionThreshold.
 */
public enum R7GenericDeviceValueAlertsCollisionThreshold {
    R7GenericDeviceValueAlertsCollisionThreshold1g,
    R7GenericDeviceValueAlertsCollisionThreshold2g,
    R7GenericDeviceValueAlertsCollisionThreshold4g,
    R7GenericDeviceValueAlertsCollisionThreshold8g,
    R7GenericDeviceValueAlertsCollisionThreshold12g,
    R7GenericDeviceValueAlertsCollisionThreshold16g,
}
