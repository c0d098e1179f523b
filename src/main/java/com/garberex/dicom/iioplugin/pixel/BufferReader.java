package com.garberex.dicom.iioplugin.pixel;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;

import java.awt.image.DataBuffer;

/**
 * Makes an image of samples already decoded into a buffer.
 */
public interface BufferReader {

	/**
	 * db holds the decoded samples of one width by height frame; buffer types a reader cannot use
	 * are refused.
	 */
	PixelImage readBuffer(DataBuffer db, int width, int height) throws PixelReadException;
}
