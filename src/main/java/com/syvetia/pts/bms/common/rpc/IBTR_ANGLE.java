package com.syvetia.pts.bms.common.rpc;

/**
 * Codes for the IBTR angle passed as plain ints; 0 means no angle is active.
 */
public interface IBTR_ANGLE {
    /**
     * No ibtr angle activated
     */
    int NO_IBTR_ANGLE = 0;

    /**
     * IBTR angle 30degree
     */
    int IBTR_ANGLE_30degree = 1;

    /**
     * IBTR angle 90degree
     */
    int IBTR_ANGLE_90degree = 2;
}
// End of IBTR_ANGLE.java
