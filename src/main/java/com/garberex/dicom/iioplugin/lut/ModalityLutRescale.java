/*
 * Applies a linear rescale (value times slope plus intercept) to the lookup table of a PixelImage.
 * It first sets the table's output range from the rescaled first and last entries, then rescales
 * every entry; an image without a table is only logged and returned as given.
 */
package com.garberex.dicom.iioplugin.lut;

import com.garberex.dicom.Jdt;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.image.PixelLut;
import com.garberex.dicom.iioplugin.image.PixelLut.OutputRange;
import com.garberex.dicom.iioplugin.lut.LutTransform;
import com.garberex.log.JdtLogger;

public class ModalityLutRescale implements LutTransform {
	protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(ModalityLutRescale.class);
	private double slope;
	private double intercept;

	/**
	 * Creates a new rescale transformation.
	 * 
	 * @param slope
	 *            Rescale Slope
	 * @param intercept
	 *            Rescale Intercept
	 */
	public ModalityLutRescale(double slope, double intercept) {
		this.slope = slope;
		this.intercept = intercept;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garberex.dicom.iioplugin.lut.LutTransform#transform(com.garberex.dicom.iioplugin.image.PixelImage)
	 */
	public PixelImage transform(PixelImage img) {
		PixelLut lut = img.getLut();
		if (lut != null) {
			int[] lutData = lut.getData();
			// recalculate the output range from the first and last LUT
			// entries
			OutputRange out = new OutputRange(rescaleValue(lutData[0]),
					rescaleValue(lutData[lutData.length - 1]));
			lut.setOutputRange(out);
			// This loop must run after the range is computed, since it overwrites lutData[0] and
			// the last entry; an empty array already fails at lutData[0] above.
			for (int i = 0; i < lutData.length; i++) {
				lutData[i] = rescaleValue(lutData[i]);
			}
		} else {
			logger.warn("unable to perform ModalityLutRescaleTransformation");
		}
		return img;
	}

	private int rescaleValue(int val) {
		// The cast truncates toward zero: slope 1, intercept -1024 and val 1000 give -24, while
		// slope 0.5, intercept 0 and val -3 give -1.
		return (int) (val * slope + intercept);
	}
}
