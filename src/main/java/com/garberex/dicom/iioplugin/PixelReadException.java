package com.garberex.dicom.iioplugin;

/**
 * Pixel data that a reader cannot turn into an image.
 */
public class PixelReadException extends Exception {

    private static final long serialVersionUID = 1L;

    /**
     * Checked, so a chain can catch a failing decoder and try the next one.
     */
    public PixelReadException(String message) {
        super(message);
    }
}
