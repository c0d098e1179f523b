/*
 * Extends the shared EmioBireuBaeu contract with read-only values for two parallel levels. Each
 * level has a current, an integration time, a threshold, and an active flag and a pass flag for
 * its check. An overall BaeuState and a history buffer of strings complete the contract, and each
 * value has a matching property name constant.
 */
package com.syvetia.pts.bms.bss.bps.devices.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

import java.util.List;

public interface EmioBaeu extends EmioBireuBaeu {
    String COMPONENT_NAME = "BAEU";
    // Property names
    String IC_CURRENT_LEVEL1_PROPERTY = "icCurrentLevel1";
    String IC_CURRENT_LEVEL2_PROPERTY = "icCurrentLevel2";
    String BAEU_STATE_PROPERTY = "baeuState";
    String RBSO_LEVEL1_CHECK_ACTIVE_PROPERTY = "rbsoLevel1CheckActive";
    String RBSO_LEVEL1_CHECK_OK_PROPERTY = "rbsoLevel1CheckOk";
    String RBSO_LEVEL1_THRESHOLD_PROPERTY = "rbsoLevel1Threshold";
    String RBSO_LEVEL2_CHECK_ACTIVE_PROPERTY = "rbsoLevel2CheckActive";
    String RBSO_LEVEL2_CHECK_OK_PROPERTY = "rbsoLevel2CheckOk";
    String RBSO_LEVEL2_THRESHOLD_PROPERTY = "rbsoLevel2Threshold";
    String INTEGRATION_TIME_LEVEL1_PROPERTY = "integrationTimeLevel1";
    String INTEGRATION_TIME_LEVEL2_PROPERTY = "integrationTimeLevel2";
    String HISTORY_BUFFER_ARRAY_PROPERTY = "historyBufferArray";

    // Getters
    boolean isRbsoLevel1CheckActive();
    boolean isRbsoLevel2CheckActive();
    double getIcCurrentLevel1();
    double getIcCurrentLevel2();
    double getIntegrationTimeLevel1();
    double getIntegrationTimeLevel2();
    boolean isRbsoLevel1CheckOk();
    boolean isRbsoLevel2CheckOk();
    double getRbsoLevel1Threshold();
    double getRbsoLevel2Threshold();
    BaeuState getBaeuState();
    @ParameterCompatible(XStreamCompatible.class)
    List<String> getHistoryBufferArray();

    // State
    enum BaeuState {
        Idle,
        Running,
        Misconfiguration,
        Unknown
    }
}
