/*
 * Reads 8 bit gray frames in one of two ways: readRaster copies raw pixel data, and readBuffer
 * wraps a buffer that another decoder has already filled. Both end with an identity 8 bit lookup
 * table and keep no state between frames.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.image.PixelLut;
import com.garberex.dicom.iioplugin.pixel.BufferReader;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;

import javax.imageio.ImageTypeSpecifier;

/**
 * Reads 8 bit grayscale pixels, with an 8 bit lookup table.
 */
public class GrayscaleByteReader implements PixelReader, BufferReader {

	public void reset() {
	}

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		// The product is computed as a long, so a huge width times height cannot wrap around and
		// pass the check. Bytes beyond width*height are not copied.
		if ((long) width * height > data.getLength()) {
			throw new PixelReadException("pixel data too short for image of " + width + "x" + height + " pixels");
		}
		byte[] buf = new byte[width * height];
		System.arraycopy(data.getData(), data.getOffset(), buf, 0, buf.length);
		return readBuffer(new DataBufferByte(buf, buf.length), width, height);
	}

	/**
	 * DecoderChainReader calls this directly with decoded buffers, so the type check rejects 16
	 * bit or other decoder output instead of misreading it.
	 */
	public PixelImage readBuffer(DataBuffer db, int width, int height) throws PixelReadException {
		if (db.getDataType() != DataBuffer.TYPE_BYTE) {
			throw new PixelReadException("expecting a DataBuffer of type BYTE");
		}
		// PixelLut(8, 8, 0) is a 256 entry identity table with an output range of 0 to 255 and no
		// offset.
		return new PixelImage(db, new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, width, height, 1, width,
				new int[] { 0 }), new PixelLut(8, 8, 0));
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[] { ImageTypeSpecifier.createGrayscale(8, DataBuffer.TYPE_BYTE, false) };
	}
}
