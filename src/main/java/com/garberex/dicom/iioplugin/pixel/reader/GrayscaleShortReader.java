package com.garberex.dicom.iioplugin.pixel.reader;

/**
 * Reads signed 16 bit grayscale pixels: the stored values, sign extended, plus half their range.
 */
public class GrayscaleShortReader extends GrayscaleUShortReader {

	public GrayscaleShortReader(int bitsStored) {
		super(bitsStored);
		// For 12 bits stored, the offset of 2048 maps -2048..2047 to 0..4095.
		offset = 1 << (bitsStored - 1);
	}
}
