package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.devices.Device;

/**
 * The *_PROPERTY names are the keys under which changes of the matching getters are reported.
 */
public interface DoseCounter extends Device
{
    String NO_INTERNAL_FAULT_PROPERTY = "noInternalFault";
    String INPUT_CABLE_OK_PROPERTY = "inputCableOk";
    String BELOW_PRESET_PROPERTY = "belowPreset";
    String RESET_ENABLED_PROPERTY = "resetEnabled";
    String IRRADIATION_START_ENABLED_PROPERTY = "irradiationStartEnabled";

    boolean isNoInternalFault();

    boolean isInputCableOk();

    boolean isBelowPreset();

    boolean isResetEnabled();
    /**
     * Only setter here; the other states are read-only.
     */
    void setResetEnabled(boolean pEnabled);

    /**
     * <p>Determines if the dose counter allows for starting irradiation.</p>
     *
     * @return {@code true} if irradiation to start is allowed.
     */
    boolean isIrradiationStartEnabled();
}
