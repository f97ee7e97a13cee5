package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsCollisionStatus.
 */
public enum R7GenericDeviceValueAlertsCollisionStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueAlertsCollisionStatusOff,
    R7GenericDeviceValueAlertsCollisionStatusOn,
}
