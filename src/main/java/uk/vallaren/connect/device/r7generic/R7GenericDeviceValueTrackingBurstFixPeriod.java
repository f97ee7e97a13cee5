/*
 * Ten burst fix period choices, named from 5sec to 15min and declared in ascending time order, so
 * ordinal order matches period order.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingBurstFixPeriod {
    /**
     * Ordinal 0 is 5sec and ordinal 9 is 15min.
     */
    R7GenericDeviceValueTrackingBurstFixPeriod5sec,
    R7GenericDeviceValueTrackingBurstFixPeriod10sec,
    R7GenericDeviceValueTrackingBurstFixPeriod15sec,
    R7GenericDeviceValueTrackingBurstFixPeriod20sec,
    R7GenericDeviceValueTrackingBurstFixPeriod30sec,
    R7GenericDeviceValueTrackingBurstFixPeriod1min,
    R7GenericDeviceValueTrackingBurstFixPeriod2min,
    R7GenericDeviceValueTrackingBurstFixPeriod5min,
    R7GenericDeviceValueTrackingBurstFixPeriod10min,
    R7GenericDeviceValueTrackingBurstFixPeriod15min,
}
