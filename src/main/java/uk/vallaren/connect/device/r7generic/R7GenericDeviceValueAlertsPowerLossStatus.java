package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsPowerLossStatus.
 */
public enum R7GenericDeviceValueAlertsPowerLossStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueAlertsPowerLossStatusOff,
    R7GenericDeviceValueAlertsPowerLossStatusOn,
}
