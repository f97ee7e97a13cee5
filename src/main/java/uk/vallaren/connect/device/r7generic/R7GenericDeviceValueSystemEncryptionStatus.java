package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterSystemEncryptionStatus.
 */
public enum R7GenericDeviceValueSystemEncryptionStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueSystemEncryptionStatusOff,
    R7GenericDeviceValueSystemEncryptionStatusOn,
}
