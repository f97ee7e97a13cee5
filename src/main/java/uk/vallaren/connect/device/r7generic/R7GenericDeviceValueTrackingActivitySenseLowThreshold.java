/*
 * Holds the low activity-sense threshold settings as 28 plain enum constants, matching the high
 * threshold set name for name apart from the High/Low word, with order fixed by declaration.
 */
package uk.vallaren.connect.device.r7generic;

public enum R7GenericDeviceValueTrackingActivitySenseLowThreshold {
    /**
     * Z comes first with ordinal 0, and every numbered constant after it has an ordinal equal to
     * its suffix, from 1 up to 27.
     */
    R7GenericDeviceValueTrackingActivitySenseLowThresholdZ,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold1,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold2,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold3,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold4,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold5,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold6,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold7,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold8,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold9,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold10,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold11,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold12,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold13,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold14,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold15,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold16,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold17,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold18,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold19,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold20,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold21,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold22,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold23,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold24,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold25,
    R7GenericDeviceValueTrackingActivitySenseLowThreshold26,
    /**
     * The trailing comma is allowed after the final constant, and values().length stays 28.
     */
    R7GenericDeviceValueTrackingActivitySenseLowThreshold27,
}
