package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsDeadmanStatus.
 */
public enum R7GenericDeviceValueAlertsDeadmanStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueAlertsDeadmanStatusOff,
    R7GenericDeviceValueAlertsDeadmanStatusOn,
}
