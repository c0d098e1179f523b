package com.garberex.dicom;

import com.garberex.log.JdtLoggerFactory;

/**
 * Version, implementation identification and reading options of the toolkit. The options are the
 * system properties <code>jdt.&lt;name&gt;</code> (for example <code>-Djdt.dsasstring=true</code>),
 * all false by default.
 */
public final class Jdt {

    /**
     * Parsed at class initialization; a version part that is not a decimal number makes the class
     * fail to load.
     */
    public static final int MAJOR_VERSION = Integer.parseInt(VersionInfo.getVersionMajor());

    public static final int MINOR_VERSION = Integer.parseInt(VersionInfo.getVersionMinor());

    /**
     * Major and minor are joined with no separator, for example 2 and 1 give "JDT_21"; 2.10 and
     * 21.0 both give "JDT_210".
     */
    public static final String DEFAULT_IMPLEMENTATION_VERSION_NAME = "JDT_" + MAJOR_VERSION + MINOR_VERSION;

    private static final String IMPLEMENTATION_CLASS_UID = "1.2.826.0.1.3680043.2.60.0.1";

    /**
     * One factory is shared by all callers.
     */
    private static final JdtLoggerFactory LOGGER_FACTORY = new JdtLoggerFactory();

    private Jdt() {
    }

    public static JdtLoggerFactory getJdtLoggerFactory() {
        return LOGGER_FACTORY;
    }

    public static String getVersion() {
        return MAJOR_VERSION + "." + MINOR_VERSION + " rev " + VersionInfo.getRevision();
    }

    public static String getImplementationClassUID() {
        return IMPLEMENTATION_CLASS_UID;
    }

    public static String getImplementationVersionName() {
        return DEFAULT_IMPLEMENTATION_VERSION_NAME;
    }

    /** DS values are read as trimmed Strings instead of Floats. */
    public static boolean isDSAsString() {
        return option("dsasstring");
    }

    /** A DA value of length 8 followed by a known tag instead of digits is read as empty. */
    public static boolean isFixDA() {
        return option("fixda");
    }

    /** Elements read with the explicit VR "UN" take their type from the dictionary. */
    public static boolean isLookupDDict() {
        return option("lookupddict");
    }

    /** A sequence of undefined length may end without its delimitation item. */
    public static boolean isNoSeqDelim() {
        return option("noseqdelim");
    }

    /** The file meta information may be written with implicit VR. */
    public static boolean isReadFileMetaImplicit() {
        return option("readfilemetaimplicit");
    }

    /** An OB, OW or UN value cut short by the end of the stream is kept as far as it was read. */
    public static boolean isReadIncompleteTag() {
        return option("readincompletetag");
    }

    private static boolean option(String name) {
        // True only when the property is "true", ignoring case; it is read on every call, so a
        // change at run time takes effect.
        return Boolean.getBoolean("jdt." + name);
    }
}
