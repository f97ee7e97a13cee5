/*
 * Holds the high activity-sense threshold settings as a fixed set of 28 enum constants with no
 * fields or methods, so a setting is chosen by naming a constant and its position comes only from
 * declaration order.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingActivitySenseHighThreshold {
    /**
     * Z is declared first, so its ordinal is 0. Each later constant's numeric suffix equals its
     * ordinal: Threshold1 is ordinal 1 and Threshold27 is ordinal 27.
     */
    R7GenericDeviceValueTrackingActivitySenseHighThresholdZ,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold1,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold2,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold3,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold4,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold5,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold6,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold7,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold8,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold9,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold10,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold11,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold12,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold13,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold14,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold15,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold16,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold17,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold18,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold19,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold20,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold21,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold22,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold23,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold24,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold25,
    R7GenericDeviceValueTrackingActivitySenseHighThreshold26,
    /**
     * The trailing comma after the last constant is legal Java and leaves values() at 28 entries.
     */
    R7GenericDeviceValueTrackingActivitySenseHighThreshold27,
}
