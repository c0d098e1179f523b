package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.BufferReader;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;

import javax.imageio.ImageTypeSpecifier;

/**
 * Decodes a compressed frame with the first of its decoders (readers named by class, those not on
 * the class path skipped) that can, then hands the samples to its reader when that takes decoded
 * buffers.
 */
public class DecoderChainReader implements PixelReader {

	private final PixelReader reader;

	private final String[] decoders;

	public DecoderChainReader(PixelReader reader, String[] decoders) {
		this.reader = reader;
		// Copied, so later changes to the caller's array do not alter the chain.
		this.decoders = decoders.clone();
	}

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		String failures = "";
		for (int i = 0; i < decoders.length; i++) {
			PixelReader decoder;
			try {
				// A new decoder is made for each frame. A class missing from the class path is
				// skipped without a note.
				decoder = (PixelReader) Class.forName(decoders[i]).newInstance();
			} catch (ClassNotFoundException e) {
				continue;
			} catch (Exception e) {
				// Other instantiation failures, such as a class that is not a PixelReader, are
				// kept for the final message.
				failures += " " + decoders[i] + ": " + e;
				continue;
			}
			try {
				PixelImage image = decoder.readRaster(data, width, height);
				// A PixelReadException from readBuffer, e.g. for a buffer of the wrong type, also
				// moves on to the next decoder.
				return reader instanceof BufferReader
						? ((BufferReader) reader).readBuffer(image.getDataBuffer(), width, height) : image;
			} catch (PixelReadException e) {
				failures += " " + e.getMessage();
			}
		}
		// Also reached with no decoders, or when none of them is on the class path.
		throw new PixelReadException("no decoder decoded the frame:" + failures);
	}

	public void reset() {
		reader.reset();
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return reader.getImageTypes();
	}
}
