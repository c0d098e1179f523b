/*
 * Declares a read-only device contract with three integer checksums, a firmware version string,
 * and the expected value of each as a string. It also gives a pass flag for each item and an
 * overall treatment-readiness flag, all published under the listed property names for change
 * listeners.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface Acu extends PropertyChangeProvider {

    // Property names
    String OK_FOR_TREATMENT = "okForTreatment";
    String CONFIGURATION_CHECKSUM = "configurationChecksum";
    String HARDWARE_CHECKSUM = "hardwareChecksum";
    String SOFTWARE_CHECKSUM = "softwareChecksum";
    String FIRMWARE_VERSION = "firmwareVersion";
    String CONFIGURATION_CHECKSUM_OK = "configurationChecksumOk";
    String HARDWARE_CHECKSUM_OK = "hardwareChecksumOk";
    String SOFTWARE_CHECKSUM_OK = "softwareChecksumOk";
    String FIRMWARE_VERSION_OK = "firmwareVersionOk";

    int getConfigurationChecksum();
    int getHardwareChecksum();
    String getFirmwareVersion();
    int getSoftwareChecksum();

    /**
     * Expected checksums are Strings while the measured ones are ints, so any comparison between
     * them needs a conversion.
     */
    String getExpectedConfigurationChecksum();
    String getExpectedHardwareChecksum();
    String getExpectedSoftwareChecksum();
    String getExpectedFirmwareVersion();

    boolean isConfigurationChecksumOk();
    boolean isHardwareChecksumOk();
    boolean isSoftwareChecksumOk();
    boolean isFirmwareVersionOk();

    boolean isOkForTreatment();
}
