package com.syvetia.pts.bms.common.settings.impl;

/**
 * Lists the nozzle accessory kinds a treatment field can hold.
 */
public enum AccessoryType
{
    Wedge,
    Block,
    RangeShifter,
    RidgeFilter,
    RangeCompensator
}
