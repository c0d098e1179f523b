package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output the writers encode to: counts the bytes written from a start offset.
 */
class DicomOutputBase2 extends OutputStream {

    private final OutputStream out;

    private long offset;

    DicomOutputBase2(OutputStream anOutputStream) {
        this(anOutputStream, 0);
    }

    DicomOutputBase2(OutputStream anOutputStream, long aStartOffset) {
        out = anOutputStream;
        offset = aStartOffset;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        offset++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        offset += len;
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }

    long getOffset() {
        return offset;
    }
}
