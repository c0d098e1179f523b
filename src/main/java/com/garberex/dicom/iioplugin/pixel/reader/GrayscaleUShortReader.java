package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.image.PixelLut;
import com.garberex.dicom.iioplugin.pixel.BufferReader;
import com.garberex.dicom.iioplugin.pixel.PixelReader;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferUShort;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

import javax.imageio.ImageTypeSpecifier;

public class GrayscaleUShortReader implements PixelReader, BufferReader {
	protected int bitsStored;
	protected int valueRange;
	protected int shift;
    protected int offset;

	/**
	 * For 12 bits stored: valueRange is 4096 and shift is 28; unsigned values have no offset.
	 */
	public GrayscaleUShortReader(int bitsStored) {
		this.bitsStored = bitsStored;
		this.valueRange = 1 << bitsStored;
		this.shift = 32 - (bitsStored - 8);
	}

	/**
	 * resets the reader and releases any resources
	 */
	@Override
    public void reset() {
    }

	/**
	 * reads the specified image data from <b>data</b> and returns a
	 * PixelImage.
	 * 
	 * @param data
	 *            the data to read
	 * @param width
	 *            the width of the image in pixels
	 * @param height
	 *            the height of the image in pixels
	 * @return the image
	 */
	@Override
    public PixelImage readRaster(PixelData data, int width, int height)
			throws PixelReadException {
		// The product is taken as long so that large dimensions cannot overflow int. Each pixel
		// needs 2 bytes, and negative sizes are rejected.
		long pixelCount = (long) width * height;
		if (width < 0 || height < 0 || 2 * pixelCount > data.getLength()) {
			throw new PixelReadException("pixel data too short for image of "
					+ width + "x" + height + " pixels");
		}
		// The length check above bounds pixelCount by half the data length, so the int cast cannot
		// overflow.
		short[] buf = new short[(int) pixelCount];

		for (int i = 0; i < buf.length; i++) {
			// Little endian, with the low byte at 2i. Shifting left then right masks the stored
			// bits, or, with an offset (signed values), sign-extends them before the offset is
			// added: with 12 bits stored, high 0x08 and low 0x00 give -2048 + 2048 = 0.
			int high = data.getByte(2 * i + 1) << shift;
			buf[i] = (short) (((offset == 0 ? high >>> shift : high >> shift) << 8)
					+ (data.getByte(2 * i) & 0xFF) + offset);
        }
		DataBufferUShort db = new DataBufferUShort(buf, buf.length);
		return readBuffer(db, width, height);
    }

	/**
	 * reads the specified image data from <b>db</b> and returns a PixelImage
	 * 
	 * @param db
	 *            the data to read
	 * @param width
	 *            the image width
	 * @param height
	 *            the image height
	 * @return the image
	 */
	@Override
    public PixelImage readBuffer(DataBuffer db, int width, int height)
			throws PixelReadException {
		// Signed and unsigned short buffers are both accepted and keep their own data type in the
		// sample model.
		if (db.getDataType() != DataBuffer.TYPE_SHORT
				&& db.getDataType() != DataBuffer.TYPE_USHORT) {
			throw new PixelReadException("expecting a DataBuffer of type SHORT or USHORT");
		}
		SampleModel sm = new PixelInterleavedSampleModel(db.getDataType(),
				width, height, 1, width, new int[] { 0 });
		// The LUT carries the offset added in readRaster. VoiLutWindow subtracts the LUT offset
		// before windowing.
		return new PixelImage(db, sm, new PixelLut(bitsStored, 16, offset));
    }

	/**
	 * returns an array of ImageTypeSpecifier that identify the expected pixel
	 * formats
	 */
	@Override
    public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[] { ImageTypeSpecifier.createGrayscale(
                    bitsStored, DataBuffer.TYPE_USHORT, /* isSigned */false) };
	}
}
