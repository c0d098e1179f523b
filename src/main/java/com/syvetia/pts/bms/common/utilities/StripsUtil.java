package com.syvetia.pts.bms.common.utilities;

import com.syvetia.icompx.math.gaussian.EcubtcuGaussianFit;
import com.syvetia.icompx.math.gaussian.GaussianFit;

public final class StripsUtil {
	private StripsUtil() {
	}

	/**
	 * Any value at or below INVALID_DATA marks the whole set invalid. An empty argument list
	 * counts as valid.
	 */
	public static boolean isValid(final float... pValues) {
		for (final float value : pValues) {
			if (value <= INVALID_DATA) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Convert a {@linkplain float} array to a {@linkplain double} array.
	 * 
	 * @param pValues the array of {@linkplain float} to be converted.
	 * @return the converted {@linkplain double} array.
	 */
	public static double[] toDoubleArray(final float[] pValues) {
		final double[] result = new double[pValues.length];
		for (int i = 0; i < pValues.length; i++) {
			result[i] = pValues[i];
		}
		return result;
	}

	/**
	 * Convert a 32 array strip to a 64 array strip. When the maximum value is near one end of the strip, the
	 * strips are wrapped around so that the maximum keeps 16 neighbours on each side; the other entries stay
	 * zero.
	 * 
	 * @param pValues the 32 array strip values.
	 * @return the converted 64 array strip.
	 */
	public static double[] duplicateStrips(final double[] pValues) {
		// The maximum search starts from 0.0, so if every value is non-positive, maxIndex stays 0
		// and the left-end branch is taken. The input is assumed to hold 32 values.
		final double[] values = new double[64];
		int maxIndex = 0;
		double maxValue = 0.0;
		for (int i = 0; i < pValues.length; i++) {
			if (maxValue < pValues[i]) {
				maxIndex = i;
				maxValue = pValues[i];
			}
		}
		if (maxIndex < 8) { // near left end
			// For example, maxIndex=3 copies input 19..31 to slots 19..31, then input 0..18 to
			// slots 32..50, so slots 19..50 are centred on the peak at slot 35.
			System.arraycopy(pValues, maxIndex + 16, values, maxIndex + 16, 16 - maxIndex);
			System.arraycopy(pValues, 0, values, 32, maxIndex + 16);
		} else if (maxIndex > 24) { // near right end
			// For example, maxIndex=28 copies input 12..31 to slots 12..31, then input 0..11 to
			// slots 32..43.
			System.arraycopy(pValues, maxIndex - 16, values, maxIndex - 16, 48 - maxIndex);
			System.arraycopy(pValues, 0, values, 32, maxIndex - 16);
		} else {
			System.arraycopy(pValues, 0, values, 0, pValues.length);
		}
		return values;
	}

	/**
	 * Find the six-sigma position in a 64 array strip corresponding to 32 array strips. It does not work for
	 * less than six strips.
	 * 
	 * @param pPositions the position indeces of the strip (0..63)
	 * @param pValues the excitation values for the 64 strip array
	 * @return the indeces at which the Gaussian 6-sigma positions happen, or {-1, -1} if the fit fails
	 */
	public static int[] getSixSigmaIndexes(final double[] pPositions, final double[] pValues) {
		final GaussianFit gf = new EcubtcuGaussianFit();
		boolean ok = gf.fit(pPositions, pValues, GAUSSIAN_FIT_MAX_ITERATIONS, GAUSSIAN_FIT_TOLERANCE);

		int[] result = { -1, -1 };
		if (ok) {
			double startPos = gf.getCenter() - 3.0 * gf.getSigma();
			double endPos = gf.getCenter() + 3.0 * gf.getSigma();
			int startIndex = -1;
			int endIndex = -1;
			for (int i = 0; i < pPositions.length; i++) {
				// Assumes pPositions is in ascending order. startIndex is the first position at or
				// beyond center - 3 sigma, and endIndex is the last position at or below center +
				// 3 sigma.
				if (pPositions[i] >= startPos && startIndex == -1) {
					startIndex = i;
				}
				if (pPositions[i] <= endPos) {
					endIndex = i;
				}
			}
			// Widens the range to at least six points, one step on each side per pass. With fewer
			// than six positions neither index can move, and this loop never ends.
			while (endIndex - startIndex < 5) {
				if (startIndex > 0) {
					startIndex--;
				}
				if (endIndex < pPositions.length - 1) {
					endIndex++;
				}
			}
			result = new int[] { startIndex, endIndex };
		}
		return result;
	}

	/**
	 * Copies the given range of a strip array.
	 * 
	 * @param pValues
	 *            The array of strips
	 * @param pStartIndex
	 *            The index of the first strip to copy
	 * @param pLength
	 *            The number of strips to copy
	 * @return the copied part of the strips
	 */
	public static double[] truncate(final double[] pValues, final int pStartIndex, final int pLength) {
		final double[] result = new double[pLength];

		// Throws IndexOutOfBoundsException when pStartIndex + pLength exceeds pValues.length.
		System.arraycopy(pValues, pStartIndex, result, 0, pLength);

		return result;
	}

	/**
	 * @param pValue     The value to be tested for offset
	 * @param pExpected  The expected value with offset
	 * @param pIc23Offset The offset to be tested with
	 * @return the corrected value after testing for offset
	 */
	public static float getCorrectedValue(final double pValue, final double pExpected, final double pIc23Offset) {
		// A value within half an offset of the expected value is kept as it is. Otherwise it is
		// moved one offset toward zero; for example, with value 5, expected 1 and offset 4, the
		// result is 1.
		if (Math.abs(pExpected - pValue) < pIc23Offset / 2.0) {
			return (float) pValue;
		}
		return (float) (pValue > 0 ? pValue - pIc23Offset : pValue + pIc23Offset);

	}

	public static double computeTotalChargeDifference(final double[] pValuesX, final double[] pValuesY) {
		final double xDose = sum(pValuesX);
		final double yDose = sum(pValuesY);

		return computeDifference(xDose, yDose);
	}

	private static double sum(final double[] pValues) {
		double result = 0.0;

		for (final double d : pValues) {
			result += d;
		}

		return result;
	}

	private static double computeDifference(final double pSum1, final double pSum2) {
		// Relative difference scaled by the larger magnitude. If both sums are 0, this is 0/0 and
		// the result is NaN.
		return Math.abs((pSum2 - pSum1) / Math.max(Math.abs(pSum1), Math.abs(pSum2)));
	}

	public static final float INVALID_DATA = -10000.0f;

	public static final int GAUSSIAN_FIT_MAX_ITERATIONS = 20;

	public static final int GAUSSIAN_FIT_TOLERANCE = 1;
}
