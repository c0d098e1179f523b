package com.garberex.dicom.iioplugin.pixel.reader;

/**
 * Decodes JPEG 2000 frames, through the ImageIO reader of jai-imageio-jpeg2000.
 */
public class Jpeg2000Reader extends ImageIoReader {

	/**
	 * Needs a registered "jpeg2000" ImageIO reader; otherwise readRaster throws.
	 */
	public Jpeg2000Reader() {
		super("jpeg2000");
	}
}
