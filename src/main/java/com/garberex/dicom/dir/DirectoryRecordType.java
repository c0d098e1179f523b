package com.garberex.dicom.dir;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of a directory record, the value of Directory Record Type (0004,1430).
 */
public final class DirectoryRecordType {

    private static final Map<String, DirectoryRecordType> BY_NAME = new HashMap<String, DirectoryRecordType>();

    public static final DirectoryRecordType PATIENT = define("PATIENT");
    public static final DirectoryRecordType STUDY = define("STUDY");
    public static final DirectoryRecordType SERIES = define("SERIES");
    public static final DirectoryRecordType IMAGE = define("IMAGE");
    public static final DirectoryRecordType RT_DOSE = define("RT DOSE");
    public static final DirectoryRecordType RT_STRUCTURE_SET = define("RT STRUCTURE SET");
    public static final DirectoryRecordType RT_PLAN = define("RT PLAN");
    public static final DirectoryRecordType RT_TREAT_RECORD = define("RT TREAT RECORD");
    public static final DirectoryRecordType PRESENTATION = define("PRESENTATION");
    public static final DirectoryRecordType WAVEFORM = define("WAVEFORM");
    public static final DirectoryRecordType SR_DOCUMENT = define("SR DOCUMENT");
    public static final DirectoryRecordType KEY_OBJECT_DOC = define("KEY OBJECT DOC");
    public static final DirectoryRecordType SPECTROSCOPY = define("SPECTROSCOPY");
    public static final DirectoryRecordType RAW_DATA = define("RAW DATA");
    public static final DirectoryRecordType REGISTRATION = define("REGISTRATION");
    public static final DirectoryRecordType FIDUCIAL = define("FIDUCIAL");
    public static final DirectoryRecordType ENCAP_DOC = define("ENCAP DOC");
    public static final DirectoryRecordType PRIVATE = define("PRIVATE");

    private final String name;

    private DirectoryRecordType(String name) {
        this.name = name;
    }

    private static DirectoryRecordType define(String name) {
        DirectoryRecordType type = new DirectoryRecordType(name);
        BY_NAME.put(name, type);
        return type;
    }

    /**
     * @return the type of the name, a new one for a name not defined here, null for null
     */
    public static DirectoryRecordType get(String name) {
        if (name == null) {
            return null;
        }
        DirectoryRecordType type = BY_NAME.get(name.trim());
        return type == null ? new DirectoryRecordType(name.trim()) : type;
    }

    @Override
    public String toString() {
        return name;
    }
}
