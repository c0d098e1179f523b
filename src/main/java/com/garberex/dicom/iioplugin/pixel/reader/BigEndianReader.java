package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.pixel.PixelReader;

/**
 * Reads 16 bit samples stored most significant byte first, through a reader of little endian ones.
 */
public class BigEndianReader extends ByteSwapReader {

	/**
	 * All the swapping is in ByteSwapReader; the wrapped reader gets little endian samples.
	 */
	public BigEndianReader(PixelReader reader) {
		super(reader);
	}
}
