/*
 * Seven burst transmit period choices, named from 1min to 60min and declared shortest first.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingBurstTransmitPeriod {
    /**
     * Ordinal 0 is 1min, and 60min is last at ordinal 6.
     */
    R7GenericDeviceValueTrackingBurstTransmitPeriod1min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod2min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod5min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod10min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod15min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod30min,
    R7GenericDeviceValueTrackingBurstTransmitPeriod60min,
}
