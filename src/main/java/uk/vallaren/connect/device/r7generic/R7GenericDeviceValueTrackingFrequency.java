/*
 * Sixteen tracking frequency choices: Continuous first, then timed periods from 5min to 720min,
 * then Burst and 1min.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingFrequency {
    R7GenericDeviceValueTrackingFrequencyContinuous,
    R7GenericDeviceValueTrackingFrequency5min,
    R7GenericDeviceValueTrackingFrequency10min,
    R7GenericDeviceValueTrackingFrequency15min,
    R7GenericDeviceValueTrackingFrequency20min,
    R7GenericDeviceValueTrackingFrequency30min,
    R7GenericDeviceValueTrackingFrequency60min,
    R7GenericDeviceValueTrackingFrequency90min,
    R7GenericDeviceValueTrackingFrequency120min,
    R7GenericDeviceValueTrackingFrequency180min,
    R7GenericDeviceValueTrackingFrequency240min,
    R7GenericDeviceValueTrackingFrequency360min,
    R7GenericDeviceValueTrackingFrequency480min,
    R7GenericDeviceValueTrackingFrequency720min,
    /**
     * 720min is ordinal 13, Burst 14 and 1min 15, so sorting by ordinal or compareTo does not put
     * the timed constants in period order.
     */
    R7GenericDeviceValueTrackingFrequencyBurst,
    R7GenericDeviceValueTrackingFrequency1min,
}
