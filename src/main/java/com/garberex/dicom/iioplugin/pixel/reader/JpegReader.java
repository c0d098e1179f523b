package com.garberex.dicom.iioplugin.pixel.reader;

/**
 * Decodes JPEG baseline and extended frames, through the JDK's ImageIO.
 */
public class JpegReader extends ImageIoReader {

	/**
	 * Throws PixelReadException when no "jpeg" ImageIO reader is registered.
	 */
	public JpegReader() {
		super("jpeg");
	}
}
