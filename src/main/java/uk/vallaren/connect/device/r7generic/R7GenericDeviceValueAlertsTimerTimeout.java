/*
 * Same eight constants in the same order as the deadman timeout enum, 5min to 4hour and then
 * Unknown at ordinal 7, yet it is a separate type.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsTimerTimeout.
 */
public enum R7GenericDeviceValueAlertsTimerTimeout {
    R7GenericDeviceValueAlertsTimerTimeout5min,
    R7GenericDeviceValueAlertsTimerTimeout10min,
    R7GenericDeviceValueAlertsTimerTimeout15min,
    R7GenericDeviceValueAlertsTimerTimeout30min,
    R7GenericDeviceValueAlertsTimerTimeout1hour,
    R7GenericDeviceValueAlertsTimerTimeout2hour,
    R7GenericDeviceValueAlertsTimerTimeout4hour,
    R7GenericDeviceValueAlertsTimerTimeoutUnknown,
}
