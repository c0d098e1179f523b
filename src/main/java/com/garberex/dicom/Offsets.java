package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Sizes of a DicomObject as it would be written.
 */
public class Offsets {

    private final DicomObject object;

    public Offsets(DicomObject object) {
        this.object = object;
    }

    /**
     * @return the number of bytes of the data set written in the transfer syntax with sequences of
     *         undefined length or not and with group lengths or not, -1 when it cannot be written
     */
    public long calculateSize(boolean seqUndefLen, int transferSyntax, boolean groupLengths) {
        // A one-element array, so the anonymous stream can update the count.
        final long[] count = new long[1];
        // The stream keeps no bytes; both write overloads count, whichever the object uses.
        OutputStream counter = new OutputStream() {
            @Override
            public void write(int b) {
                count[0]++;
            }

            @Override
            public void write(byte[] b, int off, int len) {
                count[0] += len;
            }
        };
        try {
            object.write(counter, false, transferSyntax, seqUndefLen, groupLengths);
        } catch (IOException e) {
            // Any failure gives -1, which a real byte count can never be.
            return -1;
        } catch (DicomException e) {
            return -1;
        }
        return count[0];
    }
}
