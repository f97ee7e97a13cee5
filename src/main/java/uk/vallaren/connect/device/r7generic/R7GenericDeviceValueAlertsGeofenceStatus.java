package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsGeofenceStatus.
 */
public enum R7GenericDeviceValueAlertsGeofenceStatus {
    /**
     * Off comes first and On second, so Off has ordinal 0.
     */
    R7GenericDeviceValueAlertsGeofenceStatusOff,
    R7GenericDeviceValueAlertsGeofenceStatusOn,
}
