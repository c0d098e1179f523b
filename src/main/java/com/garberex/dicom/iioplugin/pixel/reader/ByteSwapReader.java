/*
 * Wraps another PixelReader. It byte swaps each frame into a new array and passes that on, while
 * reset and getImageTypes go straight to the wrapped reader.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;

import javax.imageio.ImageTypeSpecifier;

/**
 * Swaps the two bytes of each 16 bit sample, then hands the frame on to a reader.
 */
public class ByteSwapReader implements PixelReader {

	private final PixelReader reader;

	public ByteSwapReader(PixelReader reader) {
		this.reader = reader;
	}

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		// The copy starts at offset 0 whatever the source offset is. With an odd length the loop
		// leaves the last byte 0, so 0x12 0x34 0x56 becomes 0x34 0x12 0x00.
		byte[] swapped = new byte[data.getLength()];
		for (int i = 0; i + 1 < swapped.length; i += 2) {
			swapped[i] = data.getByte(i + 1);
			swapped[i + 1] = data.getByte(i);
		}
		return reader.readRaster(new PixelData(swapped, 0, swapped.length), width, height);
	}

	public void reset() {
		reader.reset();
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return reader.getImageTypes();
	}
}
