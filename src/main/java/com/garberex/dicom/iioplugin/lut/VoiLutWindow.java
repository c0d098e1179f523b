package com.garberex.dicom.iioplugin.lut;

import com.garberex.dicom.Jdt;
import com.garberex.dicom.iioplugin.image.PixelImage;
import com.garberex.dicom.iioplugin.image.PixelLut;
import com.garberex.dicom.iioplugin.image.PixelLut.OutputRange;
import com.garberex.dicom.iioplugin.lut.LutTransform;
import com.garberex.log.JdtLogger;

/**
 * VoiLutWindow maps LUT values through a linear window defined by a center
 * and a width.
 * 
 */
public class VoiLutWindow implements LutTransform {
	protected JdtLogger logger = Jdt.getJdtLoggerFactory().getJdtLogger(VoiLutWindow.class);

	private double windowCenter;

	private double windowWidth;

	/**
	 * Creates a new VOI window with the specified center and width.
	 * 
	 * @param center
	 *            Window Center
	 * @param width
	 *            Window Width
	 */
	public VoiLutWindow(double center, double width) {
		this.windowCenter = center;
		this.windowWidth = width;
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

			// Entries are rewritten in place, and the LUT output range is left unchanged.
			for (int i = 0; i < lutData.length; i++) {
				lutData[i] = windowValue(lutData[i], lut.getOffset(), lut
						.getOutputRange());
			}
		} else {
			logger.warn("unable to perform VoiLutWindowTransformation");
		}
		return img;
	}

	private int windowValue(int value, int offset, OutputRange out) {
		// Window bounds, for example center 40 and width 400 give -160 and 239. Values at or
		// beyond either bound take the matching output extreme.
		double minWindow = windowCenter - 0.5 - ((windowWidth - 1.0) / 2.0);
		double maxWindow = windowCenter - 0.5 + ((windowWidth - 1.0) / 2.0);
		// The LUT offset is removed before the value is compared with the window.
		double val = value - (double) offset;

		if (val <= minWindow) {
			return out.getMinOutput();
		}
		if (val >= maxWindow) {
			return out.getMaxOutput();
		}
		// Maps the value linearly into the output range: the fraction (val - (center - 0.5)) /
		// (width - 1) + 0.5 is scaled by the range. A width of 1 makes min and max equal, so every
		// value returns above and this division is never reached.
		return (int) (((((val - (windowCenter - 0.5)) / (windowWidth - 1.0)) + 0.5) * out
				.getRange()) + out.getMinOutput());
	}
}
