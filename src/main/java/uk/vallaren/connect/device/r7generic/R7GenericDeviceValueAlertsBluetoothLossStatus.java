/*
 * Off/on choice for one alert setting; Off has ordinal 0 and On has ordinal 1.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsBluetoothLossStatus.
 */
public enum R7GenericDeviceValueAlertsBluetoothLossStatus {
    R7GenericDeviceValueAlertsBluetoothLossStatusOff,
    R7GenericDeviceValueAlertsBluetoothLossStatusOn,
}
