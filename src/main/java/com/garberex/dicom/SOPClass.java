package com.garberex.dicom;

/**
 * The SOP Classes of the UID table.
 */
public final class SOPClass {

    public static final SOPClassUID VerificationUID = entry(4097);

    public static final SOPClassUID StorageCommitmentPushModelUID = entry(4100);

    public static final SOPClassUID RTPlanStorageUID = entry(4149);

    public static final SOPClassUID RTIonBeamsTreatmentRecordStorageUID = entry(4152);

    public static final SOPClassUID StudyRootQueryRetrieveInformationModelFINDUID = entry(4156);

    public static final SOPClassUID StudyRootQueryRetrieveInformationModelMOVEUID = entry(4157);

    public static final SOPClassUID RTIonPlanStorageUID = entry(4224);

    private SOPClass() {
    }

    private static SOPClassUID entry(int constant) {
        try {
            // The UID table must hold a SOPClassUID under this constant, or the cast fails.
            return (SOPClassUID) UID.getUIDEntry(constant);
        } catch (IllegalValueException e) {
            // A missing constant makes the class fail to initialize.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Adds a SOP Class to the UID table.
     *
     * @return the constant under which the UID table holds it
     */
    public static int addEntry(UIDEntry entry) throws DicomException {
        // A UID already in the table returns its existing constant.
        return UID.addSopClass(entry);
    }

    /**
     * @throws UnknownUIDException when the UID is not a known SOP Class or Meta SOP Class
     */
    public static UIDEntry getUIDEntry(String uid) throws UnknownUIDException {
        UIDEntry entry = UID.getUIDEntry(uid);
        // Meta SOP Classes are accepted as well as SOP Classes.
        if (entry.getType() != UIDEntry.SOPClass && entry.getType() != UIDEntry.MetaSOPClass) {
            throw new UnknownUIDException("not a SOP Class UID: " + uid);
        }
        return entry;
    }
}
