/*
 * Integer codes 0 through 3 for drift acquisition states: undefined, running, done and failure.
 */
package com.syvetia.pts.bms.common.rpc;

public interface TCU_DRIFTS_STATE {
    int TCU_STATE_DRIFT_ACQUISITION_UNDEF = 0;
    int TCU_STATE_DRIFT_ACQUISITION_RUNNING = 1;
    int TCU_STATE_DRIFT_ACQUISITION_DONE = 2;
    int TCU_STATE_DRIFT_ACQUISITION_FAILURE = 3;
}
// End of TCU_DRIFTS_STATE.java
