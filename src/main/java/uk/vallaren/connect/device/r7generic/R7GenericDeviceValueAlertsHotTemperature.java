/*
 * Lists 19 hot-alert threshold steps from Minus40 to Plus50 in steps of 5, ascending, so the
 * number in each name is 5 × ordinal − 40. The steps match the cold-temperature enum, but the two
 * are separate types, so a value of one can't be passed where the other is expected.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsHotTemperature.
 */
public enum R7GenericDeviceValueAlertsHotTemperature {
    R7GenericDeviceValueAlertsHotTemperatureMinus40,
    R7GenericDeviceValueAlertsHotTemperatureMinus35,
    R7GenericDeviceValueAlertsHotTemperatureMinus30,
    R7GenericDeviceValueAlertsHotTemperatureMinus25,
    R7GenericDeviceValueAlertsHotTemperatureMinus20,
    R7GenericDeviceValueAlertsHotTemperatureMinus15,
    R7GenericDeviceValueAlertsHotTemperatureMinus10,
    R7GenericDeviceValueAlertsHotTemperatureMinus5,
    /**
     * Ordinal 8, since 5 × 8 − 40 = 0; Plus50 is ordinal 18.
     */
    R7GenericDeviceValueAlertsHotTemperatureZero,
    R7GenericDeviceValueAlertsHotTemperaturePlus5,
    R7GenericDeviceValueAlertsHotTemperaturePlus10,
    R7GenericDeviceValueAlertsHotTemperaturePlus15,
    R7GenericDeviceValueAlertsHotTemperaturePlus20,
    R7GenericDeviceValueAlertsHotTemperaturePlus25,
    R7GenericDeviceValueAlertsHotTemperaturePlus30,
    R7GenericDeviceValueAlertsHotTemperaturePlus35,
    R7GenericDeviceValueAlertsHotTemperaturePlus40,
    R7GenericDeviceValueAlertsHotTemperaturePlus45,
    R7GenericDeviceValueAlertsHotTemperaturePlus50,
}
