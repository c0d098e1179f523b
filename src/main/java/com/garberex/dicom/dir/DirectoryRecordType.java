package com.garberex.dicom.dir;

import java.util.HashMap;
import java.util.Map;

/**
 * The type of a directory record, the value of Directory Record Type (0004,1430).
 */
public final class DirectoryRecordType {

    /**
     * Must be declared before the constants: define puts into it during class initialization and
     * would find it null otherwise.
     */
    private static final Map<String, DirectoryRecordType> BY_NAME = new HashMap<String, DirectoryRecordType>();

    public static final DirectoryRecordType PATIENT = define("PATIENT");
    public static final DirectoryRecordType STUDY = define("STUDY");
    public static final DirectoryRecordType RT_PLAN = define("RT PLAN");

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
        // Trimmed, so a name padded with spaces, such as "STUDY ", finds STUDY.
        DirectoryRecordType type = BY_NAME.get(name.trim());
        // An unknown name is not added to the map, so each call makes another instance for it.
        return type == null ? new DirectoryRecordType(name.trim()) : type;
    }

    @Override
    public String toString() {
        return name;
    }
}
