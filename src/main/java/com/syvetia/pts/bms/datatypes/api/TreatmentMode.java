/*
 * Treatment modes, each carrying a short name that fromShortName maps back to its constant. Two
 * switches derive each mode's scan mode and default scattering mode.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum TreatmentMode {
    UNIFORM_SCANNING("US"),
    DOUBLE_SCATTERING("DS"),
    PENCIL_BEAM_SCANNING("PBS"),
    EYE_SCATTERING("EYE"),
    FLASH("FLASH");



    /**
     * Requires an exact, case-sensitive match: "PBS" gives PENCIL_BEAM_SCANNING, while "pbs", an
     * unknown name or null gives null.
     */
    public static TreatmentMode fromShortName(String pShortName) {
        for (TreatmentMode tm : TreatmentMode.values()) {
            if (tm.getShortName().equals(pShortName))
                return tm;
        }
        return null;
    }

    private String mShortName;
    private TreatmentMode(String pShortName) {
        mShortName = pShortName;
    }
    public String getShortName() {
        return mShortName;
    }

    /**
     * Both scattering modes map to NONE and FLASH to MODULATED_SPEC. Every one of the five
     * constants has a case, so a new constant needs one here or the default branch throws Error.
     */
    public ScanMode getScanMode() {
        switch (this) {
            case DOUBLE_SCATTERING:
            case EYE_SCATTERING:
                return ScanMode.NONE;

            case UNIFORM_SCANNING:
                return ScanMode.UNIFORM;

            case PENCIL_BEAM_SCANNING:
                return ScanMode.MODULATED;

            case FLASH:
                return ScanMode.MODULATED_SPEC;

            default:
                throw new Error("We should never reach here.");
        }
    }

    /**
     * DOUBLE_SCATTERING gives DS and EYE_SCATTERING gives SIS; both scanning modes and FLASH give
     * NONE. A new constant needs a case here as well, or the Error branch runs.
     */
    public ScatteringMode getDefaultScatteringMode() {
        switch (this) {
            case DOUBLE_SCATTERING:
                return ScatteringMode.DS;

            case EYE_SCATTERING:
                return ScatteringMode.SIS;

            case UNIFORM_SCANNING:
            case PENCIL_BEAM_SCANNING:
            case FLASH:
                return ScatteringMode.NONE;

            default:
                throw new Error("We should never reach here.");
        }
    }
}
