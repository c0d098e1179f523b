/*
 * Wraps decoded samples in a gray PixelImage with a component color model. It chooses 8 or 16 bit
 * storage from the number of bytes per pixel.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;

/**
 * Makes gray images of decoded samples.
 */
final class GrayImages {

	private GrayImages() {
	}

	/**
	 * @param samples 8 bit samples, or 16 bit little endian ones when there are two bytes a pixel
	 */
	static PixelImage create(byte[] samples, int width, int height) throws PixelReadException {
		int pixels = width * height;
		DataBuffer db;
		// The byte count alone picks the layout: for a 2x2 image, 4 bytes give 8 bit gray, 8 bytes
		// give 16 bit gray, and any other count throws.
		if (samples.length == pixels) {
			db = new DataBufferByte(samples, pixels);
		} else if (samples.length == 2 * pixels) {
			short[] words = new short[pixels];
			for (int i = 0; i < pixels; i++) {
				// Samples are little endian pairs: bytes 0x34 then 0x12 give the sample 0x1234.
				words[i] = (short) ((samples[2 * i] & 0xFF) | (samples[2 * i + 1] & 0xFF) << 8);
			}
			db = new DataBufferUShort(words, pixels);
		} else {
			throw new PixelReadException(samples.length + " decoded bytes for an image of " + width + "x" + height);
		}
		// The sample model and the color model both follow the buffer's data type, so the depth of
		// all three always matches.
		int type = db.getDataType();
		return new PixelImage(db, new PixelInterleavedSampleModel(type, width, height, 1, width, new int[] { 0 }),
				new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY),
						new int[] { type == DataBuffer.TYPE_BYTE ? 8 : 16 }, false, false, Transparency.OPAQUE, type));
	}
}
