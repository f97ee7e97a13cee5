/*
 * Seven check intervals from 1min to 30min in ascending order, followed by Unknown at ordinal 7.
 * Code ordering by ordinal or compareTo sees Unknown as larger than 30min, so it needs handling
 * apart from the intervals.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsGeofenceCheckFrequency.
 */
public enum R7GenericDeviceValueAlertsGeofenceCheckFrequency {
    R7GenericDeviceValueAlertsGeofenceCheckFrequency1min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency2min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency3min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency5min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency10min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency15min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequency30min,
    R7GenericDeviceValueAlertsGeofenceCheckFrequencyUnknown,
}
