/*
 * Turns type codes into names and value sizes, and turns a written VR back into a type code. A
 * type code is the index into two parallel arrays, so TYPE_NAMES and TYPE_FIXED must keep the same
 * order. The d constants are positions in the DDictBase entry list, which follows the lines of
 * ddict.txt. They are passed to its index lookups, such as getGroup, getElement and getTypeCode.
 */
package com.garberex.dicom;

/**
 * The data dictionary with the names and sizes of the type codes, and, as <code>d&lt;keyword&gt;</code>
 * fields, the indexes of the tags the code refers to by number.
 */
public class DDict extends DDictBase {

    /**
     * The position of each name is its type code, e.g. 3 is US and 16 is DS. US_SS (21), OW_OB
     * (22) and NONE (25) are not written VRs, so getTypeCode(String) never returns them.
     */
    private static final String[] TYPE_NAMES = { "UN", "UL", "UI", "US", "AE", "AT", "LO", "SH", "OB", "CS", "SQ",
            "DA", "TM", "ST", "PN", "IS", "DS", "AS", "LT", "SL", "FD", "US_SS", "OW_OB", "SS", "OW", "NONE", "FL",
            "UT", "DT", "OF" };

    /** Bytes of one value of the fixed size types, 0 for the others. */
    private static final int[] TYPE_FIXED = { 0, 4, 0, 2, 0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 8, 2, 0,
            2, 0, 0, 4, 0, 0, 0 };

    /**
     * Each number is an entry's line in ddict.txt, counted from 0, and stays right only while that
     * file keeps its order; e.g. getGroup(dPatientName) reads entry 147. Numbers skipped here,
     * such as 10 and 12, are entries without a constant.
     */
    public static final int dAffectedSOPClassUID = 1;
    public static final int dRequestedSOPClassUID = 2;
    public static final int dCommandField = 3;
    public static final int dMessageID = 4;
    public static final int dMessageIDBeingRespondedTo = 5;
    public static final int dMoveDestination = 6;
    public static final int dPriority = 7;
    public static final int dCommandDataSetType = 8;
    public static final int dStatus = 9;
    public static final int dErrorComment = 11;
    public static final int dAffectedSOPInstanceUID = 13;
    public static final int dRequestedSOPInstanceUID = 14;
    public static final int dEventTypeID = 15;
    public static final int dAttributeIdentifierList = 16;
    public static final int dActionTypeID = 18;
    public static final int dNumberOfRemainingSuboperations = 19;
    public static final int dNumberOfCompletedSuboperations = 20;
    public static final int dNumberOfFailedSuboperations = 21;
    public static final int dNumberOfWarningSuboperations = 22;
    public static final int dMoveOriginatorApplicationEntityTitle = 23;
    public static final int dMoveOriginatorMessageID = 24;
    public static final int dMediaStorageSOPClassUID = 29;
    public static final int dMediaStorageSOPInstanceUID = 30;
    public static final int dTransferSyntaxUID = 31;
    public static final int dOffsetOfTheNextDirectoryRecord = 45;
    public static final int dRecordInUseFlag = 46;
    public static final int dOffsetOfReferencedLowerLevelDirectoryEntity = 47;
    public static final int dDirectoryRecordType = 48;
    public static final int dReferencedFileID = 50;
    public static final int dSpecificCharacterSet = 57;
    public static final int dSOPClassUID = 62;
    public static final int dSOPInstanceUID = 63;
    public static final int dStudyDate = 64;
    public static final int dStudyTime = 70;
    public static final int dAccessionNumber = 77;
    public static final int dQueryRetrieveLevel = 78;
    public static final int dFailedSOPInstanceUIDList = 80;
    public static final int dModality = 81;
    public static final int dReferencedSOPClassUID = 115;
    public static final int dReferencedSOPInstanceUID = 116;
    public static final int dTransactionUID = 118;
    public static final int dReferencedSOPSequence = 121;
    public static final int dPatientName = 147;
    public static final int dPatientID = 148;
    public static final int dIssuerOfPatientID = 149;
    public static final int dPatientBirthDate = 150;
    public static final int dPatientBirthTime = 151;
    public static final int dPatientSex = 152;
    public static final int dStudyInstanceUID = 425;
    public static final int dSeriesInstanceUID = 426;
    public static final int dStudyID = 427;
    public static final int dSeriesNumber = 428;
    public static final int dSamplesPerPixel = 461;
    public static final int dPhotometricInterpretation = 462;
    public static final int dPlanarConfiguration = 463;
    public static final int dNumberOfFrames = 464;
    public static final int dRows = 466;
    public static final int dColumns = 467;
    public static final int dBitsAllocated = 475;
    public static final int dBitsStored = 476;
    public static final int dHighBit = 477;
    public static final int dPixelRepresentation = 478;
    public static final int dWindowCenter = 487;
    public static final int dWindowWidth = 488;
    public static final int dRescaleIntercept = 489;
    public static final int dRescaleSlope = 490;
    public static final int dRedPaletteColorLookupTableDescriptor = 494;
    public static final int dGreenPaletteColorLookupTableDescriptor = 495;
    public static final int dBluePaletteColorLookupTableDescriptor = 496;
    public static final int dRedPaletteColorLookupTableData = 498;
    public static final int dGreenPaletteColorLookupTableData = 499;
    public static final int dBluePaletteColorLookupTableData = 500;
    public static final int dFractionGroupSequence = 891;
    public static final int dFractionGroupNumber = 892;
    public static final int dNumberOfBeams = 897;
    public static final int dBeamDose = 899;
    public static final int dBeamMeterset = 900;
    public static final int dNumberOfBrachyApplicationSetups = 901;
    public static final int dBeamNumber = 913;
    public static final int dReferencedRTPlanSequence = 1074;
    public static final int dReferencedBeamSequence = 1075;
    public static final int dReferencedBeamNumber = 1076;
    public static final int dPixelData = 1184;
    public static final int dIonBeamSequence = 2350;
    public static final int dTypeOfPatientID = 2439;
    public static final int dIssuerOfPatientIDQualifiersSequence = 2440;

    /**
     * Protected like the base's constructor, so outside code uses the static members rather than
     * instances.
     */
    protected DDict() {
    }

    /**
     * @return the name of the type code ("UL", "US_SS", ...)
     */
    public static String getTypeName(int type) {
        // A code outside the array gives "??" instead of throwing, so messages about a bad code
        // can still be built.
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "??";
    }

    /**
     * @return the name of the type code with the code, for messages
     */
    public static String getTypeCodeName(int type) {
        // E.g. 21 gives "US_SS (21)" and 40 gives "?? (40)".
        return getTypeName(type) + " (" + type + ")";
    }

    /**
     * @return the size of one value of a fixed size type, 0 for the other types
     */
    public static int getTypeFixed(int type) {
        // E.g. FD (20) gives 8 and US (3) gives 2, while OB (8) gives 0 because its values vary in
        // length; a code outside the array also gives 0.
        return type >= 0 && type < TYPE_FIXED.length ? TYPE_FIXED[type] : 0;
    }

    /**
     * @return the type code of a VR as written in explicit VR encoding; the VRs newer than the
     *         type codes read as the nearest one (UC and UR as UT, OD, OL, OV, SV and UV as OB)
     * @throws DicomException for an unknown VR
     */
    public static int getTypeCode(String vr) throws DicomException {
        // Searches the names one by one; the skipped codes are the three internal names, so
        // "US_SS" read from a stream is not taken as a VR.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (i != 21 && i != 22 && i != 25 && TYPE_NAMES[i].equals(vr)) {
                return i;
            }
        }
        // 27 is UT, one of the string types in DataElement, so UC and UR values are read and
        // written as text.
        if ("UC".equals(vr) || "UR".equals(vr)) {
            return 27;
        }
        // 8 is OB, so values of these binary VRs are held as uninterpreted byte arrays rather than
        // numbers, whatever their element size.
        if ("OD".equals(vr) || "OL".equals(vr) || "OV".equals(vr) || "SV".equals(vr) || "UV".equals(vr)) {
            return 8;
        }
        // A null VR matches none of the names and ends here too, with 'null' in the message.
        throw new DicomException("unknown VR: '" + vr + "'");
    }
}
