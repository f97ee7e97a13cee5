package uk.vallaren.connect.device.r7generic;

/**
 * Generic Device Values for ParameterGPSMode.
 */
public enum R7GenericDeviceValueGPSMode {
    /**
     * Unknown comes last, after the two real modes.
     */
    R7GenericDeviceValueGPSMode2D,
    R7GenericDeviceValueGPSMode3D,
    R7GenericDeviceValueGPSModeUnknown,
}
