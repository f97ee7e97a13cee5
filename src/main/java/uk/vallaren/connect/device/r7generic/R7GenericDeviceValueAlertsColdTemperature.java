/*
 * Lists 19 cold-alert threshold steps from Minus40 to Plus50 in steps of 5, in ascending order, so
 * compareTo orders two constants by the number in their names. The constants carry no numeric
 * field; the number follows from position as 5 × ordinal − 40.
 */
package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterAlertsColdTemperature.
 */
public enum R7GenericDeviceValueAlertsColdTemperature {
    R7GenericDeviceValueAlertsColdTemperatureMinus40,
    R7GenericDeviceValueAlertsColdTemperatureMinus35,
    R7GenericDeviceValueAlertsColdTemperatureMinus30,
    R7GenericDeviceValueAlertsColdTemperatureMinus25,
    R7GenericDeviceValueAlertsColdTemperatureMinus20,
    R7GenericDeviceValueAlertsColdTemperatureMinus15,
    R7GenericDeviceValueAlertsColdTemperatureMinus10,
    R7GenericDeviceValueAlertsColdTemperatureMinus5,
    /**
     * Ordinal 8, since 5 × 8 − 40 = 0; Plus50 is ordinal 18.
     */
    R7GenericDeviceValueAlertsColdTemperatureZero,
    R7GenericDeviceValueAlertsColdTemperaturePlus5,
    R7GenericDeviceValueAlertsColdTemperaturePlus10,
    R7GenericDeviceValueAlertsColdTemperaturePlus15,
    R7GenericDeviceValueAlertsColdTemperaturePlus20,
    R7GenericDeviceValueAlertsColdTemperaturePlus25,
    R7GenericDeviceValueAlertsColdTemperaturePlus30,
    R7GenericDeviceValueAlertsColdTemperaturePlus35,
    R7GenericDeviceValueAlertsColdTemperaturePlus40,
    R7GenericDeviceValueAlertsColdTemperaturePlus45,
    R7GenericDeviceValueAlertsColdTemperaturePlus50,
}
