package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGPSHotStatus.
 */
public enum R7GenericDeviceValueGPSHotStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueGPSHotStatusOff,
    R7GenericDeviceValueGPSHotStatusOn,
}
