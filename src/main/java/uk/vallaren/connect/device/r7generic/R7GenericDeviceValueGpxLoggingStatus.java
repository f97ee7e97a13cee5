package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGpxLoggingStatus.
 */
public enum R7GenericDeviceValueGpxLoggingStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueGpxLoggingStatusOff,
    R7GenericDeviceValueGpxLoggingStatusOn,
}
