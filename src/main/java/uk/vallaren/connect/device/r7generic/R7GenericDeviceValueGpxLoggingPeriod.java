/*
 * Eleven logging periods from 1Sec to 60Min in ascending order, with Sec and Min units mixed in
 * the names, so 1Min at ordinal 4 comes right after 30Sec. Unknown sits last at ordinal 11 and
 * compares above every real period.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGpxLoggingPeriod.
 */
public enum R7GenericDeviceValueGpxLoggingPeriod {
    R7GenericDeviceValueGpxLoggingPeriod1Sec,
    R7GenericDeviceValueGpxLoggingPeriod5Sec,
    R7GenericDeviceValueGpxLoggingPeriod10Sec,
    R7GenericDeviceValueGpxLoggingPeriod30Sec,
    R7GenericDeviceValueGpxLoggingPeriod1Min,
    R7GenericDeviceValueGpxLoggingPeriod5Min,
    R7GenericDeviceValueGpxLoggingPeriod10Min,
    R7GenericDeviceValueGpxLoggingPeriod15Min,
    R7GenericDeviceValueGpxLoggingPeriod20Min,
    R7GenericDeviceValueGpxLoggingPeriod30Min,
    R7GenericDeviceValueGpxLoggingPeriod60Min,
    R7GenericDeviceValueGpxLoggingPeriodUnknown,
}
