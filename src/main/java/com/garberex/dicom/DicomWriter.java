package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes DicomObjects as files or data sets.
 */
public class DicomWriter {

    public DicomWriter() {
    }

    /**
     * Writes the object as a file with its file meta information, or as a data set (Implicit VR
     * Little Endian).
     */
    public void write(DicomObject object, OutputStream out, boolean withMeta) throws IOException, DicomException {
        // All encoding is done by the object; this class keeps no state, so one writer can serve
        // any number of objects.
        object.write(out, withMeta);
    }

    /**
     * Writes the elements of the object with tags from fromTag to toTag (group in the high 16 bits,
     * compared unsigned) as a data set in the transfer syntax, sequences of undefined length.
     */
    public void writeDataSet(DicomObject object, OutputStream out, int transferSyntax, int fromTag, int toTag)
            throws IOException, DicomException {
        // The tag range and the transfer syntax are passed on unchanged and are checked only by
        // the object.
        object.writeDataSet(out, transferSyntax, fromTag, toTag);
    }
}
