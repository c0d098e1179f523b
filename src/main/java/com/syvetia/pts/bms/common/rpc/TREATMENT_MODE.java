/*
 * Integer codes naming the treatment mode, where zero means none.
 */
package com.syvetia.pts.bms.common.rpc;

/**
 * TREATMENT_MODE.
 *
 */
public interface TREATMENT_MODE {
    int NO_TREATMENT_MODE = 0;
    int WOBBLING_MODE = 1;
    int DOUBLE_SCATTERING_MODE = 2;
}
