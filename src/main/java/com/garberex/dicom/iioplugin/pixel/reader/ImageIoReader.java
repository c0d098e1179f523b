/*
 * Base for readers that decode a frame with the first ImageIO reader registered for a format name.
 * The decoded image's own buffer, sample model and color model become the PixelImage, and the type
 * of the last decoded image is kept for getImageTypes until reset clears it.
 */
package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.dicom.imaging.PixelData;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

/**
 * Decodes a compressed frame with the ImageIO reader of a format.
 */
abstract class ImageIoReader implements PixelReader {

	private final String format;

	/**
	 * Set by each successful read and cleared by reset, so it describes only the most recent
	 * frame.
	 */
	private ImageTypeSpecifier imageType;

	ImageIoReader(String format) {
		this.format = format;
	}

	public PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException {
		// The lookup runs again for every frame, and each frame gets a new reader instance that is
		// disposed afterwards.
		Iterator readers = ImageIO.getImageReadersByFormatName(format);
		if (!readers.hasNext()) {
			throw new PixelReadException("no ImageIO reader for " + format);
		}
		ImageReader reader = (ImageReader) readers.next();
		try {
			ImageInputStream in = new MemoryCacheImageInputStream(new ByteArrayInputStream(data.getData(),
					data.getOffset(), data.getLength()));
			reader.setInput(in);
			// Only image index 0 of the stream is decoded.
			BufferedImage image = reader.read(0);
			imageType = new ImageTypeSpecifier(image);
			return new PixelImage(image.getRaster().getDataBuffer(), image.getSampleModel(), image.getColorModel());
		} catch (IOException e) {
			throw new PixelReadException(format + " frame not decoded: " + e.getMessage());
		} finally {
			// Runs on both success and failure and releases the ImageIO reader. The returned
			// PixelImage keeps the decoded image's buffer and models.
			reader.dispose();
		}
	}

	public void reset() {
		imageType = null;
	}

	/**
	 * @return the type of the last image read, none before
	 */
	public ImageTypeSpecifier[] getImageTypes() {
		return imageType == null ? new ImageTypeSpecifier[0] : new ImageTypeSpecifier[] { imageType };
	}
}
