/*
 * Registers eight data-dictionary tags in group 0x300B and two SOP class UIDs when the class is
 * first initialised, and keeps the codes those registrations return in constants for other code to
 * use.
 */
package com.syvetia.icompx.dicom.utilities.jdt;

/**
 * The class contains definition specific to IMPAC world (SOP, DICOM tags).
 * 
 */
public final class ImpacDict
{
    public static final int rtIonBeamTreatmentSOP;

    public static final int rtTreatmentMachineSOP;

    /**
     * The third arguments 9, 26 and 7 are the codes that DicomRepresentation's type table names
     * CS, FL and SH.
     */
    public static final int TreatmentDeliveryStatus = DicomUtilities.addDDictEntry(0x300B, 0x1005, 9, "TreatmentDeliveryStatus");

    public static final int TreatmentMachineMode = DicomUtilities.addDDictEntry(0x300B, 0x1006, 9, "TreatmentMachineMode");

    public static final int PlannedDistalTargetDistance = DicomUtilities.addDDictEntry(0x300B, 0x1004, 26, "PlannedDistalTargetDistance");

    public static final int NominalSOBPWidth = DicomUtilities.addDDictEntry(0x300B, 0x100E, 26, "NominalSOBPWidth");

    public static final int DistalTargetDistanceTolerance = DicomUtilities.addDDictEntry(0x300B, 0x1001, 26, "DistalTargetDistanceTolerance");

    public static final int NominalSOBPWidthTolerance = DicomUtilities.addDDictEntry(0x300B, 0x1011, 26, "NominalSOBPWidthTolerance");

    public static final int BeamLineDataTableVersion = DicomUtilities.addDDictEntry(0x300B, 0x1008, 7, "BeamLineDataTableVersion");

    public static final int MaximumCollimatedFieldDiameter = DicomUtilities.addDDictEntry(0x300B, 0x1002, 26, "MaximumCollimatedFieldDiameter");

    /**
     * Runs after the tag fields above, in textual order; a DicomException here arrives as
     * IllegalArgumentException and so fails class initialisation.
     */
    static
    {
        final String uidIon = "1.2.840.113854.19.100.2";
        // The two-argument overload uses this name as both the long and the short name of the
        // entry.
        rtIonBeamTreatmentSOP = DDictUtilities.createSopClassUid(uidIon, "RTIonBeamTreatmentSOP");

        final String TreatmentMachineUid = "1.2.840.113854.19.100.3";
        rtTreatmentMachineSOP = DDictUtilities.createSopClassUid(TreatmentMachineUid, "RTTreatmentMachineSOP");
    }

    /**
     * Private constructor, this is a utility class.
     */
    private ImpacDict()
    {
        // Do nothing
    }

}
