/*
 * Copies the frame into its own array and decodes it with Jpeg14Decoder. It hands the resulting
 * bytes to GrayImages, which picks 8 or 16 bit gray from their count.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.codec.jpeg.Jpeg14Decoder;
import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;

import java.io.IOException;

import javax.imageio.ImageTypeSpecifier;

/**
 * Decodes lossless JPEG (process 14) grayscale frames with the toolkit's decoder.
 */
public class JpegLosslessReader implements PixelReader {

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		byte[] frame = new byte[data.getLength()];
		System.arraycopy(data.getData(), data.getOffset(), frame, 0, frame.length);
		// Both checked and runtime decoder errors become a PixelReadException, the only exception
		// DecoderChainReader catches before it tries its next decoder.
		try {
			return GrayImages.create(new Jpeg14Decoder().decode(frame), width, height);
		} catch (IOException e) {
			throw new PixelReadException("lossless JPEG frame not decoded: " + e.getMessage());
		} catch (RuntimeException e) {
			throw new PixelReadException("lossless JPEG frame not decoded: " + e);
		}
	}

	public void reset() {
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[0];
	}
}
