package com.garberex.dicom;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The output the writers encode to; the start offset a subclass gives is not kept.
 */
class DicomOutputBase2 extends OutputStream {

    private final OutputStream out;

    DicomOutputBase2(OutputStream anOutputStream) {
        this(anOutputStream, 0);
    }

    DicomOutputBase2(OutputStream anOutputStream, long aStartOffset) {
        out = anOutputStream;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
    }

    @Override
    public void write(byte[] b) throws IOException {
        write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }

    @Override
    public void flush() throws IOException {
        out.flush();
    }
}
