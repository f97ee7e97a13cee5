package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsTimerStatus.
 */
public enum R7GenericDeviceValueAlertsTimerStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueAlertsTimerStatusOff,
    R7GenericDeviceValueAlertsTimerStatusOn,
}
