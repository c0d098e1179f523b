/*
 * Gathers what both Emio variants share on top of Emio: two functional-block flags, two no-beam
 * threshold and integration-time pairs, two sample counters and a service-started flag. It also
 * adds a configuration parameter check, triggered by checkConfigParameters and read back with
 * isConfigParametersCheckOk. EmioType maps each variant to a display name, and BireuBaeuState
 * holds a generic state set.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.pts.bms.devices.api.Emio;

public interface EmioBireuBaeu extends Emio {
    // Property names
    String FUNCTIONAL_BLOCK_2_ACTIVE_PROPERTY = "functionalBlock2Active";
    String FUNCTIONAL_BLOCK_1_ACTIVE_PROPERTY = "functionalBlock1Active";
    String NO_BEAM_THRESHOLD1_PROPERTY = "noBeamThreshold1";
    String NO_BEAM_INTEGRATION_TIME1_PROPERTY = "noBeamIntegrationTime1";
    String NO_BEAM_THRESHOLD2_PROPERTY = "noBeamThreshold2";
    String NO_BEAM_INTEGRATION_TIME2_PROPERTY = "noBeamIntegrationTime2";
    String SAMPLE_COUNTER1_PROPERTY = "sampleCounter1";
    String SAMPLE_COUNTER2_PROPERTY = "sampleCounter2";
    String SERVICE_STARTED_PROPERTY = "serviceStarted";
    String CONFIG_PARAMETERS_CHECK_OK_PROPERTY = "configParametersCheckOk";

    //========================
    //    Methods
    //========================

    boolean isServiceStarted();
    void checkConfigParameters();
    boolean isConfigParametersCheckOk();

    //==========================
    // Enums
    //==========================

    enum EmioType {
        Bireu("Bireu"),
        Baeu("Baeu");

        private final String mName;

        EmioType(String name) {
            this.mName = name;
        }

        /**
         * Uses case-sensitive String.equals on the stored name, so "bireu" does not match Bireu,
         * and a null argument returns false.
         */
        public boolean equalsName(String otherName) {
            return mName.equals(otherName);
        }

        @Override
        public String toString() {
            return this.mName;
        }
    }

    enum BireuBaeuState {
        Idle,
        Unknown,
        Misconfiguration,
        OtherSpecific
    }
}
