package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterScreenStealthStatus.
 */
public enum R7GenericDeviceValueScreenStealthStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueScreenStealthStatusOff,
    R7GenericDeviceValueScreenStealthStatusOn,
}
