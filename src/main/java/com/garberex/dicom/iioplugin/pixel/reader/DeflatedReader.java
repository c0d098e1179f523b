package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.imaging.PlanarConfiguration;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import javax.imageio.ImageTypeSpecifier;

/**
 * Reads the pixels of a Deflated Explicit VR Little Endian data set: inflated (RFC 1951) with
 * java.util.zip when still deflated, as they are when the data set was inflated on reading; one
 * byte a pixel is 8 bit gray, two 16 bit gray, three RGB.
 */
public class DeflatedReader implements PixelReader {

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		int pixels = width * height;
		// Bytes that do not inflate, or inflate to a size other than 1, 2 or 3 bytes a pixel, are
		// used as they are, as data already inflated.
		byte[] samples = inflate(data);
		if (samples == null || (samples.length != pixels && samples.length != 2 * pixels && samples.length != 3 * pixels)) {
			samples = new byte[data.getLength()];
			System.arraycopy(data.getData(), data.getOffset(), samples, 0, samples.length);
		}
		// Three bytes a pixel are read as interleaved RGB. Anything else goes to GrayImages, which
		// throws unless there are 1 or 2 bytes a pixel.
		if (samples.length == 3 * pixels) {
			return new RgbReader(PlanarConfiguration.INTERLEAVED).readRaster(new PixelData(samples, 0, samples.length),
					width, height);
		}
		return GrayImages.create(samples, width, height);
	}

	/**
	 * @return the inflated data, null when it is not deflated
	 */
	private static byte[] inflate(PixelData data) {
		// true means raw deflate data, with no zlib header or checksum.
		Inflater inflater = new Inflater(true);
		inflater.setInput(data.getData(), data.getOffset(), data.getLength());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] block = new byte[65536];
		try {
			while (!inflater.finished()) {
				int n = inflater.inflate(block);
				// No output while input or a dictionary is needed means a truncated or unusable
				// stream; without this check the loop would not end.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
					return null;
				}
				out.write(block, 0, n);
			}
			return out.toByteArray();
		} catch (DataFormatException e) {
			return null;
		} finally {
			// Releases the inflater's native memory on every path.
			inflater.end();
		}
	}

	public void reset() {
	}

	public ImageTypeSpecifier[] getImageTypes() {
		return new ImageTypeSpecifier[0];
	}
}
