/*
 * Decodes an RLE frame into consecutive planes of width*height bytes each and routes them by plane
 * count. One plane goes to 8 bit gray, two go to 16 bit gray after reordering, and three go to a
 * planar RgbReader.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.codec.rle.RleDecoder;
import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.imaging.PlanarConfiguration;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageTypeSpecifier;

/**
 * Decodes RLE frames (PS3.5 annex G) with the toolkit's decoder: one segment is 8 bit gray, two
 * are 16 bit gray (high bytes first), three are RGB.
 */
public class RleReader implements PixelReader {

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		RleDecoder decoder = new RleDecoder();
		decoder.setDimensions(width, height);
		byte[] planes;
		try {
			planes = decoder.decodeFrame(new ByteArrayInputStream(data.getData(), data.getOffset(), data.getLength()));
		} catch (IOException e) {
			throw new PixelReadException("RLE frame not decoded: " + e.getMessage());
		}
		int pixels = width * height;
		// Integer division means a byte count that is not an exact multiple still lands in a case;
		// with one plane GrayImages then rejects it. Zero pixels goes straight to the exception.
		switch (pixels == 0 ? 0 : planes.length / pixels) {
		case 1:
			return GrayImages.create(planes, width, height);
		case 2:
			byte[] samples = new byte[2 * pixels];
			for (int i = 0; i < pixels; i++) {
				// The first plane holds high bytes and the second low bytes, and they are
				// interleaved low byte first for GrayImages. For a 2x2 frame, planes[0] = 0x12 and
				// planes[4] = 0x34 give the sample 0x1234.
				samples[2 * i] = planes[pixels + i];
				samples[2 * i + 1] = planes[i];
			}
			return GrayImages.create(samples, width, height);
		case 3:
			return new RgbReader(PlanarConfiguration.PLANAR).readRaster(new PixelData(planes, 0, planes.length), width,
					height);
		default:
			throw new PixelReadException("RLE frame of " + planes.length + " bytes for " + width + "x" + height);
		}
	}

	public void reset() {
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[0];
	}
}
