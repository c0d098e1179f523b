package com.garberex.dicom.iioplugin.pixel.reader;

import com.garberex.dicom.Jdt;
import com.garberex.dicom.a.PhotometricInterpretation;
import com.garberex.dicom.imaging.PixelData;
import com.garberex.dicom.imaging.PlanarConfiguration;
import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.pixel.PixelReader;
import com.garberex.log.JdtLogger;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BandedSampleModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.ComponentSampleModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;

import javax.imageio.ImageTypeSpecifier;

/**
 * Reads 8-bit YCbCr samples by interpreting them in an ICC color space that is loaded once for all
 * instances.
 */
public class YbrColorReader implements PixelReader {

	private static final JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(YbrColorReader.class);

	private PlanarConfiguration planarConfiguration;

	private PhotometricInterpretation photometricInterpretation;

	private static ColorSpace ycbcrColorSpace;

	static {
		try {
			ycbcrColorSpace = new ICC_ColorSpace(ICC_Profile.getInstance(YbrColorReader.class.getResourceAsStream("YCC601.pf")));
		} catch (Exception ex) {
			logger.error("unable to load YCbCr ICC profile", ex);
		}
	}

	/**
	 * Creates a new YbrColorReader that reads images with the specified
	 * photometric interpretation and planar configuration.
	 * 
	 * @param planarConfiguration
	 *            the planar configuration
	 * @param photometricInterpretation
	 *            the photometric interpretation of the image
	 */
	public YbrColorReader(PlanarConfiguration planarConfiguration, PhotometricInterpretation photometricInterpretation) {
		this.planarConfiguration = planarConfiguration;
		this.photometricInterpretation = photometricInterpretation;
	}

	/**
	 * reads the specified image data and returns a PixelImage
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

		// The factory also builds this reader for the other YBR variants. Those fail here, at read
		// time, rather than at construction.
		if (this.photometricInterpretation != PhotometricInterpretation.ybrFull) {
			// only YBR_FULL can be read
			throw new PixelReadException(
					"unable to read YBR images with photometric interpretation <" +
							this.photometricInterpretation + ">"
			);
        }

		if (ycbcrColorSpace == null) {
			throw new PixelReadException(
					"unable to read YBR image: ICC profile not found"
			);
        }
		DataBufferByte buf;
		int offset;

		// A copy starts the samples at index 0. Otherwise the caller's array is shared and its
		// offset is applied to every band.
		if (data.needsCopy()) {
			byte[] b = new byte[data.getLength()];
			System.arraycopy(data.getData(), data.getOffset(), b, 0, b.length);
			buf = new DataBufferByte(b, b.length);
			offset = 0;
		} else {
			buf = new DataBufferByte(data.getData(), data.getLength());
			offset = data.getOffset();
        }

		ComponentSampleModel sm = null;
		if (this.planarConfiguration == PlanarConfiguration.INTERLEAVED) {
			// Three consecutive bytes per pixel, with a row stride of 3*width.
			sm = new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, width, height, 3, 3 * width,
                    new int[] { offset, offset + 1, offset + 2 });
		} else if (this.planarConfiguration == PlanarConfiguration.PLANAR) {
			// In planar data each plane holds width*height bytes in one bank. For 512x512 the
			// second plane starts at offset+262144 and the third at offset+524288.
			int offset2 = width * height;
			sm = new BandedSampleModel(DataBuffer.TYPE_BYTE, width, height, width, new int[] {
					0, 0, 0 }, new int[] { offset, offset + offset2, offset + 2 * offset2 });
		}
		// Opaque with no alpha, so exactly three byte components per pixel.
		ComponentColorModel cm = new ComponentColorModel(ycbcrColorSpace,
				/* hasAlpha */false, /* isAlphaPreMultiplied */false,
				Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		return new PixelImage(buf, sm, cm);
    }

	/**
	 * resets the reader and releases any resources
	 */
	@Override
    public void reset() {
    }

	/**
	 * returns an array of ImageTypeSpecifier that identify the expected pixel
	 * formats
	 */
	@Override
    public ImageTypeSpecifier[] getImageTypes() {
		// No image types are offered when the ICC profile failed to load.
		if (ycbcrColorSpace == null) {
			return new ImageTypeSpecifier[0];
		} else {
			if (this.planarConfiguration == PlanarConfiguration.INTERLEAVED) {
				return new ImageTypeSpecifier[] { ImageTypeSpecifier
						.createInterleaved(ycbcrColorSpace, new int[] { 0, 1, 2 },
								DataBuffer.TYPE_BYTE, false, false) };
			} else {
				return new ImageTypeSpecifier[] { ImageTypeSpecifier
						.createBanded(ycbcrColorSpace,
								new int[] { 0, 0, 0 }, new int[] { 0,
										1, 2 }, DataBuffer.TYPE_BYTE, false, false) };
            }
		}
	}
}
