/*
 * Has the same seven steps from 1min to 30min and the trailing Unknown as the geofence
 * check-frequency enum. It is a distinct type, so a value from one can't stand in for the other
 * without an explicit mapping.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsTemperatureCheckFrequency.
 */
public enum R7GenericDeviceValueAlertsTemperatureCheckFrequency {
    R7GenericDeviceValueAlertsTemperatureCheckFrequency1min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency2min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency3min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency5min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency10min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency15min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequency30min,
    R7GenericDeviceValueAlertsTemperatureCheckFrequencyUnknown,
}
