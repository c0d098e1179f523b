package com.garberex.dicom.iioplugin.pixel;

import com.garberex.dicom.iioplugin.PixelReadException;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.imaging.PixelData;

import javax.imageio.ImageTypeSpecifier;

/**
 * Turns the pixel data of a frame into an image.
 */
public interface PixelReader {

	/**
	 * Throws PixelReadException for a frame it cannot turn into an image.
	 */
	PixelImage readRaster(PixelData data, int width, int height) throws PixelReadException;

	/** Forgets what was read, before the next image. */
	void reset();

	/**
	 * Can be empty, e.g. before any image has been read.
	 */
	ImageTypeSpecifier[] getImageTypes();
}
