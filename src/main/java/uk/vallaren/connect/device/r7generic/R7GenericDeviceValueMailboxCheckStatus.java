package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterMailboxCheckStatus.
 */
public enum R7GenericDeviceValueMailboxCheckStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueMailboxCheckStatusOff,
    R7GenericDeviceValueMailboxCheckStatusOn,
}
