package com.syvetia.pts.bms.common.settings.impl.eye;

import com.syvetia.pts.bms.common.settings.BdsCommonSettings;

/**
 * Eye-line settings, adding IC preset counts, range and modulation in patient and the string
 * settings of the range shifter and lateral spreading device.
 */
public interface EyeBdsCommonSettings extends BdsCommonSettings {

    int getIc2PresetCount();

    int getIc3PresetCount();

    String getOptionId();

    double getRangeInPatient();

    /**
     * getter for modulation in patient entry
     */
    double getModulationInPatient();

    String getRangeShifterSettings();

    String getLateralSpreadingDeviceSettings();

    /**
     * @return the expected irradiation time for the current beam
     */
    int getExpectedIrradiationTime();

    /**
     * @return the maximum time for which the beam should be delivered before being aborted
     */
    int getMaxIrradiationTime();
}
