/*
 * Timeout steps from 5min to 4hour in ascending order, then Unknown at ordinal 7, which compareTo
 * places after every real step though it names no duration.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsDeadmanTimeout.
 */
public enum R7GenericDeviceValueAlertsDeadmanTimeout {
    R7GenericDeviceValueAlertsDeadmanTimeout5min,
    R7GenericDeviceValueAlertsDeadmanTimeout10min,
    R7GenericDeviceValueAlertsDeadmanTimeout15min,
    R7GenericDeviceValueAlertsDeadmanTimeout30min,
    R7GenericDeviceValueAlertsDeadmanTimeout1hour,
    R7GenericDeviceValueAlertsDeadmanTimeout2hour,
    R7GenericDeviceValueAlertsDeadmanTimeout4hour,
    R7GenericDeviceValueAlertsDeadmanTimeoutUnknown,
}
