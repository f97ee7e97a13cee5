package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for the screen lock status.
 */
public enum R7GenericDeviceValueScreenLockStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueScreenLockStatusOff,
    R7GenericDeviceValueScreenLockStatusOn,
}
