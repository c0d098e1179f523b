package com.garberex.dicom.charset;

import java.nio.charset.Charset;

/**
 * A character set of DICOM (Specific Character Set) and the Java charset that encodes it.
 */
public final class DicomCharset {

    /** The default repertoire (ISO-IR 6, ASCII), used when no Specific Character Set is given. */
    public static final DicomCharset DEFAULT = new DicomCharset("ISO_IR 6", Charset.forName("US-ASCII"));

    private final String term;

    private final Charset javaCharset;

    /**
     * Private, so the only instances are the constants of this class.
     */
    private DicomCharset(String term, Charset javaCharset) {
        this.term = term;
        this.javaCharset = javaCharset;
    }

    public Charset getJavaCharset() {
        return javaCharset;
    }

    @Override
    public String toString() {
        // Gives the Specific Character Set term, for example "ISO_IR 6".
        return term;
    }
}
