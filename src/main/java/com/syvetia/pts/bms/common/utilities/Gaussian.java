package com.syvetia.pts.bms.common.utilities;

/**
 * A normal distribution of a dose over one axis: its area is the dose, centred on the position,
 * with the width as its standard deviation.
 */
public final class Gaussian {
	private final double mDose;
	private final double mPosition;
	private final double mWidth;

	public Gaussian(final double pDose, final double pPosition, final double pWidth) {
		mDose = pDose;
		mPosition = pPosition;
		mWidth = pWidth;
	}

	/**
	 * @param pX the position at which the distribution is sampled
	 * @return the dose density at pX
	 */
	public double getValueAt(final double pX) {
		// z counts standard deviations; at pX = position + width, z is 1 and the result is about
		// 0.242 * dose / width.
		final double z = (pX - mPosition) / mWidth;
		// A zero width divides by zero, so the result is NaN or infinite.
		return mDose / (mWidth * Math.sqrt(2 * Math.PI)) * Math.exp(-z * z / 2);
	}
}
