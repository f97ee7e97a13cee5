/*
 * Five distance steps, 500M to 5KM, in ascending order, with Unknown last at ordinal 5, so
 * compareTo ranks Unknown above 5KM.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsGeofenceDistance.
 */
public enum R7GenericDeviceValueAlertsGeofenceDistance {
    R7GenericDeviceValueAlertsGeofenceDistance500M,
    R7GenericDeviceValueAlertsGeofenceDistance1KM,
    R7GenericDeviceValueAlertsGeofenceDistance2KM,
    R7GenericDeviceValueAlertsGeofenceDistance3KM,
    R7GenericDeviceValueAlertsGeofenceDistance5KM,
    R7GenericDeviceValueAlertsGeofenceDistanceUnknown,
}
