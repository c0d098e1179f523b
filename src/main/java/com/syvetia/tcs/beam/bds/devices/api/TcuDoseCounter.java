/*
 * Dose counter that is also initializable, adding key-switch and selector-switch checks and the
 * full property and request names of its device.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.pts.bms.devices.api.InitializableDevice;

public interface TcuDoseCounter extends DoseCounter, InitializableDevice
{
    String FULL_DEVICE_NAME = "Dceu";
    /**
     * Each full name is the device name, a dot and a suffix, so this one reads "Dceu.Reset".
     */
    String RESET_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".Reset";
    String NO_INTERNAL_FAULT_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".NoInternalFault";
    String INPUT_CABLE_OK_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".InputCableOk";
    String BELOW_PRESET_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".BelowPreset";
    String KEY_SWITCH_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".KeySwitch";
    String SELECTOR_SWITCH_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".SelectorSwitch";

    /**
     * "Dceu.ResetEnabled" is a separate key from "Dceu.Reset".
     */
    String RESET_ENABLE_FULL_PROPERTY_NAME = FULL_DEVICE_NAME + ".ResetEnabled";

    /**
     * Enabling and disabling the reset are two requests, not one request with a flag.
     */
    String ENABLE_RESET_REQUEST_NAME = "dceuRequestEnableReset";
    String DISABLE_RESET_REQUEST_NAME = "dceuRequestDisableReset";

    String KEYSWITCH_OK_FOR_PBS_PROPERTY = "keySwitchOkForPbs";
    String SELECTORSWITCH_OK_FOR_FLASH_PROPERTY = "selectorSwitchOkForFlash";

    boolean isKeySwitchOkForPbs();
    boolean isSelectorSwitchOkForFlash();
}
