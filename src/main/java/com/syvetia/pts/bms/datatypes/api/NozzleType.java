/*
 * Nozzle kinds, each with a three-letter short name that can be mapped back to its constant.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum NozzleType {
    COMPACT_NOZZLE("COM"),
    PBS_DEDICATED_NOZZLE("DED"),
    UNIVERSAL_NOZZLE("UNI"),
    EYE_NOZZLE("EYE");

    /**
     * Scans every constant for an exact, case-sensitive match: "DED" gives PBS_DEDICATED_NOZZLE,
     * while "ded", an unknown name or null gives null.
     */
    public static NozzleType fromShortName(String pShortName) {
        for (NozzleType nt : NozzleType.values()) {
            if (nt.getShortName().equals(pShortName))
                return nt;
        }
        return null;
    }

    private String mShortName;
    private NozzleType(String pShortName) {
        mShortName = pShortName;
    }
    public String getShortName() {
        return mShortName;
    }
}
