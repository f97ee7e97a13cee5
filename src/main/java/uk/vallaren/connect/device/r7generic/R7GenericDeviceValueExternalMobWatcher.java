package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterExternalMobWatcher.
 */
public enum R7GenericDeviceValueExternalMobWatcher {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueExternalMobWatcherOff,
    R7GenericDeviceValueExternalMobWatcherOn,
}
