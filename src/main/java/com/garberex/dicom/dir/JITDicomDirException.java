package com.garberex.dicom.dir;

/**
 * A failure to read or write a record of a DICOMDIR on demand.
 */
public class JITDicomDirException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /**
     * Unchecked, so a checked cause can pass through methods that declare no exceptions.
     */
    public JITDicomDirException(Throwable cause) {
        super(cause);
    }
}
