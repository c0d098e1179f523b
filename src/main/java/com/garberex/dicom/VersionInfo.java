package com.garberex.dicom;

/**
 * Version information about the Java Dicom Toolkit.
 */
class VersionInfo {
    /**
     * Hide constructor.
     */
    private VersionInfo() {}
    
    /**
     * All values are constants; nothing here is read at run time.
     */
    static String getVersionMajor() {
        return "2";
    }
    
    static String getVersionMinor() {
        return "50";
    }
    
    static int getRevision() {
        return 38;
    }
    
    static long getBuildTimestamp() {
        return 1281130351113L;
    }
}
