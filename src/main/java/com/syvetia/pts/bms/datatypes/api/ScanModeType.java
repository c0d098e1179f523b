/*
 * Five scan mode types, one of them UNKNOWN.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum ScanModeType {
    STATIONARY,
    LEAPING,
    LINEAR,
    MIXED,
    UNKNOWN

}
