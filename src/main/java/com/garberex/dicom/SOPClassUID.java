package com.garberex.dicom;

/**
 * The entry of a SOP Class UID.
 */
public class SOPClassUID extends UIDEntry {

    /**
     * Package-private: entries are made by UID, and outside code adds them through
     * SOPClass.addEntry.
     */
    SOPClassUID(int constant, String value, String name, String shortName, boolean storageSOPClass) {
        super(constant, value, name, shortName, storageSOPClass);
    }
}
