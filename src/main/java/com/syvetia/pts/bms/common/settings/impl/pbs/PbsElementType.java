package com.syvetia.pts.bms.common.settings.impl.pbs;

/**
 * The kinds of element found in a spot map.
 */
public enum PbsElementType {
    /** A slew element */
    SLEW,
    /** A spot element */
    SPOT,
    /** A segment element */
    SEGMENT;
}
