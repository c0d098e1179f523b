/*
 * Keeps two static hash maps over the same UIDEntry objects, one keyed by UID string and one by
 * integer constant, so an entry can be found from either side. The static initializer fills both
 * maps through add with the built-in SOP Classes, the Transfer Syntaxes and two single entries.
 * After that, only addSopClass grows the table. Both lookups and the run-time addition are static
 * synchronized methods, so they share the lock on the UID class. An unknown key fails with a
 * checked exception rather than returning null. SOPClass and TransferSyntax take their constants
 * from here.
 */
package com.garberex.dicom;

import java.util.HashMap;
import java.util.Map;

/**
 * The table of the UIDs of the DICOM standard (PS3.6 Annex A) the toolkit knows, each with the
 * integer constant the code uses for it: SOP Classes from 4097, Transfer Syntaxes from 8193,
 * well-known SOP Instances from 16385, application context names from 20481.
 */
public final class UID {

    /**
     * Keys are the UID strings exactly as stored. getUIDEntry(String) trims its argument before
     * looking here, but addSopClass does not.
     */
    private static final Map<String, UIDEntry> BY_VALUE = new HashMap<String, UIDEntry>();

    /**
     * Constants are boxed as keys. Gaps in the numbering, such as 4099 or 4103, have no entry and
     * make getUIDEntry(int) throw.
     */
    private static final Map<Integer, UIDEntry> BY_CONSTANT = new HashMap<Integer, UIDEntry>();

    /** Constant given to the next SOP Class added at run time. */
    private static int nextSopClass = 4097;

    static {
        // The constants in this block are fixed and not taken from nextSopClass. The last argument
        // is true for the Storage classes and false for the service classes.
        sop(4097, "1.2.840.10008.1.1", "Verification SOP Class", "VER", false);
        sop(4098, "1.2.840.10008.1.3.10", "Media Storage Directory Storage", "DIR", false);
        sop(4100, "1.2.840.10008.1.20.1", "Storage Commitment Push Model SOP Class", "SCP", false);
        sop(4101, "1.2.840.10008.1.20.2", "Storage Commitment Pull Model SOP Class", "SCL", false);
        sop(4102, "1.2.840.10008.1.40", "Procedural Event Logging SOP Class", "PEL", false);
        sop(4104, "1.2.840.10008.3.1.2.3.3", "Modality Performed Procedure Step SOP Class", "MPS", false);
        sop(4105, "1.2.840.10008.5.1.1.1", "Basic Film Session SOP Class", "BFS", false);
        sop(4106, "1.2.840.10008.5.1.1.2", "Basic Film Box SOP Class", "BFB", false);
        sop(4107, "1.2.840.10008.5.1.1.4", "Basic Grayscale Image Box SOP Class", "BGI", false);
        sop(4108, "1.2.840.10008.5.1.1.4.1", "Basic Color Image Box SOP Class", "BCI", false);
        sop(4110, "1.2.840.10008.5.1.1.14", "Print Job SOP Class", "PJ", false);
        sop(4111, "1.2.840.10008.5.1.1.16", "Printer SOP Class", "PRT", false);
        sop(4113, "1.2.840.10008.5.1.4.1.1.1", "Computed Radiography Image Storage", "CR", true);
        sop(4114, "1.2.840.10008.5.1.4.1.1.1.1", "Digital X-Ray Image Storage - For Presentation", "DX", true);
        sop(4115, "1.2.840.10008.5.1.4.1.1.1.1.1", "Digital X-Ray Image Storage - For Processing", "DXP", true);
        sop(4116, "1.2.840.10008.5.1.4.1.1.1.2", "Digital Mammography X-Ray Image Storage - For Presentation", "MG", true);
        sop(4117, "1.2.840.10008.5.1.4.1.1.1.3", "Digital Intra-oral X-Ray Image Storage - For Presentation", "IO", true);
        sop(4118, "1.2.840.10008.5.1.4.1.1.2", "CT Image Storage", "CT", true);
        sop(4119, "1.2.840.10008.5.1.4.1.1.2.1", "Enhanced CT Image Storage", "ECT", true);
        sop(4120, "1.2.840.10008.5.1.4.1.1.3.1", "Ultrasound Multi-frame Image Storage", "USM", true);
        sop(4121, "1.2.840.10008.5.1.4.1.1.4", "MR Image Storage", "MR", true);
        sop(4122, "1.2.840.10008.5.1.4.1.1.4.1", "Enhanced MR Image Storage", "EMR", true);
        sop(4123, "1.2.840.10008.5.1.4.1.1.4.2", "MR Spectroscopy Storage", "MRS", true);
        sop(4124, "1.2.840.10008.5.1.4.1.1.6.1", "Ultrasound Image Storage", "US", true);
        sop(4125, "1.2.840.10008.5.1.4.1.1.7", "Secondary Capture Image Storage", "SC", true);
        sop(4126, "1.2.840.10008.5.1.4.1.1.7.1", "Multi-frame Single Bit Secondary Capture Image Storage", "SC1", true);
        sop(4127, "1.2.840.10008.5.1.4.1.1.7.2", "Multi-frame Grayscale Byte Secondary Capture Image Storage", "SC2", true);
        sop(4128, "1.2.840.10008.5.1.4.1.1.7.3", "Multi-frame Grayscale Word Secondary Capture Image Storage", "SC3", true);
        sop(4129, "1.2.840.10008.5.1.4.1.1.7.4", "Multi-frame True Color Secondary Capture Image Storage", "SC4", true);
        sop(4130, "1.2.840.10008.5.1.4.1.1.9.1.1", "12-lead ECG Waveform Storage", "ECG", true);
        sop(4131, "1.2.840.10008.5.1.4.1.1.11.1", "Grayscale Softcopy Presentation State Storage", "GSP", true);
        sop(4132, "1.2.840.10008.5.1.4.1.1.12.1", "X-Ray Angiographic Image Storage", "XA", true);
        sop(4133, "1.2.840.10008.5.1.4.1.1.12.2", "X-Ray Radiofluoroscopic Image Storage", "RF", true);
        sop(4134, "1.2.840.10008.5.1.4.1.1.20", "Nuclear Medicine Image Storage", "NM", true);
        sop(4135, "1.2.840.10008.5.1.4.1.1.66", "Raw Data Storage", "RAW", true);
        sop(4136, "1.2.840.10008.5.1.4.1.1.66.1", "Spatial Registration Storage", "REG", true);
        sop(4137, "1.2.840.10008.5.1.4.1.1.66.2", "Spatial Fiducials Storage", "FID", true);
        sop(4138, "1.2.840.10008.5.1.4.1.1.77.1.1", "VL Endoscopic Image Storage", "VLE", true);
        sop(4139, "1.2.840.10008.5.1.4.1.1.77.1.4", "VL Photographic Image Storage", "VLP", true);
        sop(4140, "1.2.840.10008.5.1.4.1.1.88.11", "Basic Text SR Storage", "SRT", true);
        sop(4141, "1.2.840.10008.5.1.4.1.1.88.22", "Enhanced SR Storage", "SRE", true);
        sop(4142, "1.2.840.10008.5.1.4.1.1.88.33", "Comprehensive SR Storage", "SRC", true);
        sop(4143, "1.2.840.10008.5.1.4.1.1.104.1", "Encapsulated PDF Storage", "PDF", true);
        sop(4144, "1.2.840.10008.5.1.4.1.1.128", "Positron Emission Tomography Image Storage", "PET", true);
        sop(4145, "1.2.840.10008.5.1.4.1.1.481.1", "RT Image Storage", "RTI", true);
        sop(4146, "1.2.840.10008.5.1.4.1.1.481.2", "RT Dose Storage", "RTD", true);
        sop(4147, "1.2.840.10008.5.1.4.1.1.481.3", "RT Structure Set Storage", "RTS", true);
        sop(4148, "1.2.840.10008.5.1.4.1.1.481.4", "RT Beams Treatment Record Storage", "RTR", true);
        sop(4149, "1.2.840.10008.5.1.4.1.1.481.5", "RT Plan Storage", "RTP", true);
        sop(4150, "1.2.840.10008.5.1.4.1.1.481.6", "RT Brachy Treatment Record Storage", "RTB", true);
        sop(4151, "1.2.840.10008.5.1.4.1.1.481.7", "RT Treatment Summary Record Storage", "RTT", true);
        sop(4152, "1.2.840.10008.5.1.4.1.1.481.9", "RT Ion Beams Treatment Record Storage", "RTIR", true);
        sop(4153, "1.2.840.10008.5.1.4.1.2.1.1", "Patient Root Query/Retrieve Information Model - FIND", "PRF", false);
        sop(4154, "1.2.840.10008.5.1.4.1.2.1.2", "Patient Root Query/Retrieve Information Model - MOVE", "PRM", false);
        sop(4155, "1.2.840.10008.5.1.4.1.2.1.3", "Patient Root Query/Retrieve Information Model - GET", "PRG", false);
        sop(4156, "1.2.840.10008.5.1.4.1.2.2.1", "Study Root Query/Retrieve Information Model - FIND", "SRF", false);
        sop(4157, "1.2.840.10008.5.1.4.1.2.2.2", "Study Root Query/Retrieve Information Model - MOVE", "SRM", false);
        sop(4158, "1.2.840.10008.5.1.4.1.2.2.3", "Study Root Query/Retrieve Information Model - GET", "SRG", false);
        sop(4159, "1.2.840.10008.5.1.4.31", "Modality Worklist Information Model - FIND", "MWL", false);
        sop(4224, "1.2.840.10008.5.1.4.1.1.481.8", "RT Ion Plan Storage", "RTIP", true);
        // Set one past the highest built-in SOP constant, 4224, so the first class added at run
        // time gets 4225 and no built-in entry in BY_CONSTANT is overwritten.
        nextSopClass = 4225;

        // Transfer Syntaxes use their own range from 8193. The numbering has gaps, so 8200, for
        // example, is not in the table.
        ts(8193, "1.2.840.10008.1.2", "Implicit VR Little Endian", "IVLE");
        ts(8194, "1.2.840.10008.1.2.1", "Explicit VR Little Endian", "EVLE");
        ts(8195, "1.2.840.10008.1.2.2", "Explicit VR Big Endian", "EVBE");
        ts(8196, "1.2.840.10008.1.2.4.50", "JPEG Baseline (Process 1)", "JPB");
        ts(8197, "1.2.840.10008.1.2.4.70", "JPEG Lossless, Non-Hierarchical, First-Order Prediction (Process 14 [Selection Value 1])", "JPLS1");
        ts(8198, "1.2.840.10008.1.2.5", "RLE Lossless", "RLE");
        ts(8199, "1.2.840.10008.1.2.4.51", "JPEG Extended (Process 2 & 4)", "JPE");
        ts(8205, "1.2.840.10008.1.2.4.55", "JPEG Spectral Selection, Non-Hierarchical (Process 10 & 12)", "JPSS");
        ts(8216, "1.2.840.10008.1.2.4.80", "JPEG-LS Lossless Image Compression", "JLSL");
        ts(8217, "1.2.840.10008.1.2.4.81", "JPEG-LS Lossy (Near-Lossless) Image Compression", "JLSN");
        ts(8224, "1.2.840.10008.1.2.4.90", "JPEG 2000 Image Compression (Lossless Only)", "J2KL");
        ts(8225, "1.2.840.10008.1.2.4.91", "JPEG 2000 Image Compression", "J2K");
        ts(8226, "1.2.840.10008.1.2.1.99", "Deflated Explicit VR Little Endian", "DEVLE");
        ts(8227, "1.2.840.113619.5.2", "Implicit VR Big Endian (GE private)", "IVBE");

        // These two are plain UIDEntry objects, not SOPClassUID or TransferSyntaxUID, so casting
        // the lookup result for 16385 or 20481 to either subclass fails.
        add(new UIDEntry(16385, "1.2.840.10008.1.20.1.1", "Storage Commitment Push Model SOP Instance", "SCPI",
                UIDEntry.WellknownSOPInstance));
        add(new UIDEntry(20481, "1.2.840.10008.3.1.1.1", "DICOM Application Context Name", "ACN",
                UIDEntry.ApplicationContextName));
    }

    private UID() {
    }

    /**
     * Wraps the values in a SOPClassUID so that SOPClass can cast the result of a constant lookup
     * to that subclass.
     */
    private static void sop(int constant, String value, String name, String shortName, boolean storage) {
        add(new SOPClassUID(constant, value, name, shortName, storage));
    }

    /**
     * The TransferSyntaxUID constructor passes UIDEntry.TransferSyntax as the type, and
     * TransferSyntax.getUIDEntry checks for that type.
     */
    private static void ts(int constant, String value, String name, String shortName) {
        add(new TransferSyntaxUID(constant, value, name, shortName));
    }

    /**
     * Puts the same entry in both maps. A value or constant already present is replaced, so each
     * key maps to the entry added last.
     */
    private static void add(UIDEntry entry) {
        BY_VALUE.put(entry.getValue(), entry);
        BY_CONSTANT.put(Integer.valueOf(entry.getConstant()), entry);
    }

    /**
     * Adds a SOP Class to the table under a new constant; a UID already in the table keeps its
     * constant.
     *
     * @return the constant of the SOP Class
     */
    static synchronized int addSopClass(UIDEntry entry) throws DicomException {
        // A null or empty UID is refused before any lookup, so the table never gains an entry
        // under such a key.
        if (entry.getValue() == null || entry.getValue().length() == 0) {
            throw new DicomException("SOP Class entry without UID");
        }
        // Duplicates are found by exact string match. The known constant is returned and the table
        // is left unchanged, so adding "1.2.840.10008.1.1" returns 4097.
        UIDEntry known = BY_VALUE.get(entry.getValue());
        if (known != null) {
            return known.getConstant();
        }
        // Post-increment: the first added class gets 4225 and the counter moves to 4226. The
        // synchronized method keeps two callers from taking the same constant.
        int constant = nextSopClass++;
        // A new SOPClassUID is built from the given entry's value and names, with the storage flag
        // always false. The caller's object itself is not stored.
        add(new SOPClassUID(constant, entry.getValue(), entry.getName(), entry.getShortName(), false));
        return constant;
    }

    public static synchronized UIDEntry getUIDEntry(String uid) throws UnknownUIDException {
        // A null UID counts as unknown. Surrounding blanks are trimmed, so " 1.2.840.10008.1.2 "
        // finds Implicit VR Little Endian.
        UIDEntry entry = uid == null ? null : BY_VALUE.get(uid.trim());
        if (entry == null) {
            throw new UnknownUIDException("unknown UID: " + uid);
        }
        return entry;
    }

    public static synchronized UIDEntry getUIDEntry(int constant) throws IllegalValueException {
        // Unlike the string lookup, a missing constant raises IllegalValueException rather than
        // UnknownUIDException.
        UIDEntry entry = BY_CONSTANT.get(Integer.valueOf(constant));
        if (entry == null) {
            throw new IllegalValueException("no UID with constant " + constant);
        }
        return entry;
    }
}
