package com.garberex.dicom.iioplugin.lut;

import com.garberex.dicom.iioplugin.image.PixelImage;

/**
 * A change of the lookup table of an image: modality rescale, VOI window.
 */
public interface LutTransform {

	/**
	 * Returns the image with its lookup table changed by this transform.
	 */
	PixelImage transform(PixelImage img);
}
