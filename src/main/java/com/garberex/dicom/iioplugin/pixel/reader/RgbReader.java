/*
 * Builds 8 bit sRGB images over a single byte buffer, with a sample model chosen by the planar
 * configuration given at construction. readRaster copies raw frame bytes first, and readBuffer
 * wraps a buffer that is already filled.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.BufferReader;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.imaging.PlanarConfiguration;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BandedSampleModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

import javax.imageio.ImageTypeSpecifier;

/**
 * Reads 8 bit RGB pixels, by pixel or by plane.
 */
public class RgbReader implements PixelReader, BufferReader {

	private final PlanarConfiguration planarConfiguration;

	public RgbReader(PlanarConfiguration planarConfiguration) {
		this.planarConfiguration = planarConfiguration;
	}

	public void reset() {
	}

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		// Three bytes per pixel are needed, computed as a long so a large image cannot overflow
		// the check. Surplus bytes are not copied.
		if (3L * width * height > data.getLength()) {
			throw new PixelReadException("pixel data too short for RGB image of " + width + "x" + height + " pixels");
		}
		byte[] buf = new byte[3 * width * height];
		System.arraycopy(data.getData(), data.getOffset(), buf, 0, buf.length);
		return readBuffer(new DataBufferByte(buf, buf.length), width, height);
	}

	public PixelImage readBuffer(DataBuffer db, int width, int height) throws PixelReadException {
		if (db.getDataType() != DataBuffer.TYPE_BYTE) {
			throw new PixelReadException("expecting a DataBuffer of type BYTE");
		}
		SampleModel sm;
		// Planar data is all red, then all green, then all blue in one bank. For a 2x2 image the
		// plane is 4 bytes, so red is at 0 to 3, green at 4 to 7 and blue at 8 to 11.
		if (planarConfiguration == PlanarConfiguration.PLANAR) {
			int plane = width * height;
			sm = new BandedSampleModel(DataBuffer.TYPE_BYTE, width, height, width, new int[] { 0, 0, 0 },
					new int[] { 0, plane, 2 * plane });
		} else {
			// Interleaved data keeps the three bytes of a pixel together: pixel (x, y) starts at 3
			// * (y * width + x), red first.
			sm = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, width, height, 3, 3 * width,
					new int[] { 0, 1, 2 });
		}
		return new PixelImage(db, sm, new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false,
				false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE));
	}

	/**
	 * Reports the interleaved type even when the planar configuration is PLANAR.
	 */
	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[] { ImageTypeSpecifier.createInterleaved(ColorSpace.getInstance(ColorSpace.CS_sRGB),
				new int[] { 0, 1, 2 }, DataBuffer.TYPE_BYTE, false, false) };
	}
}
