/*
 * Reads 8-bit palette color pixels. The constructor samples each of the three palette tables at
 * indices 0 to 255 into byte arrays and builds one IndexColorModel from them. Every image from
 * readRaster or readBuffer shares that model, and getImageTypes describes it. Each pixel byte is
 * an index into the model.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.a.Lut;
import com.garberex.dicom.imaging.PaletteLut;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.BufferReader;
import com.garberex.dicom.iioplugin.pixel.PixelReader;

import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;

import javax.imageio.ImageTypeSpecifier;

public class PaletteColorReader implements PixelReader, BufferReader {

	private byte[] redLut;

	private byte[] greenLut;

	private byte[] blueLut;

	private IndexColorModel colorModel;

	/**
	 * Creates a new palette color reader with the specified Look Up Tables
	 */
	public PaletteColorReader(PaletteLut redLut, PaletteLut greenLut,
			PaletteLut blueLut) {
		this.redLut = buildLut(redLut);
		this.greenLut = buildLut(greenLut);
		this.blueLut = buildLut(blueLut);
		this.colorModel = new IndexColorModel(8, 256, this.redLut, this.greenLut,
				this.blueLut);
    }

	@Override
    public void reset() {
    }

	/**
	 * Each lookup result is cast to byte, keeping only its low 8 bits; for example, a lookup of
	 * 300 stores 44.
	 */
	private byte[] buildLut(Lut lut) {
		byte[] ret = new byte[256];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = (byte) lut.lookup(i);
        }
		return ret;
    }

	@Override
    public PixelImage readRaster(PixelData data, int width, int height)
			throws PixelReadException {
		DataBufferByte db;
		int offset;
		// Copied data starts at index 0 of a new array, so the sample model uses offset 0;
		// otherwise the source array is wrapped directly and the data's own offset is used.
		if (data.needsCopy()) {
			byte[] buf = new byte[data.getLength()];
			System.arraycopy(data.getData(), data.getOffset(), buf, 0,
					buf.length);
			db = new DataBufferByte(buf, buf.length);
			offset = 0;
		} else {
			db = new DataBufferByte(data.getData(), data.getLength());
			offset = data.getOffset();
        }

		// This is one band with pixel stride 1 and scanline stride width, so pixel (x, y) is at
		// offset + y*width + x; with width 512, (3, 2) sits at offset + 1027.
		SampleModel sm = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE,
				width, height, 1, width, new int[] { offset });
		return new PixelImage(db, sm, this.colorModel);
    }

	@Override
    public PixelImage readBuffer(DataBuffer db, int width, int height)
			throws PixelReadException {
		// Buffers from other sources must already hold one byte per pixel starting at index 0.
		if (db.getDataType() != DataBuffer.TYPE_BYTE) {
			throw new PixelReadException(
					"expecting a DataBuffer of type BYTE");
		}
		SampleModel sm = new PixelInterleavedSampleModel(db.getDataType(),
				width, height, 1, width, new int[] { 0 });
		return new PixelImage(db, sm, this.colorModel);
    }

	@Override
	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[] { ImageTypeSpecifier
				.createIndexed(this.redLut, this.greenLut, this.blueLut, null,
						8, DataBuffer.TYPE_BYTE) };
	}
}
