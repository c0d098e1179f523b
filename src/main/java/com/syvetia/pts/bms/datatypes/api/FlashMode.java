/*
 * Three flash options: low dose rate, high dose rate, or none.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum FlashMode {
    LowDoseRateFlash,
    HighDoseRateFlash,
    NoFlash
}
