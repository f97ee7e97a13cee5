/*
 * Off/on choice for the temperature alert; Off has ordinal 0 and On has ordinal 1.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsTemperatureStatus.
 */
public enum R7GenericDeviceValueAlertsTemperatureStatus {
    R7GenericDeviceValueAlertsTemperatureStatusOff,
    R7GenericDeviceValueAlertsTemperatureStatusOn,
}
