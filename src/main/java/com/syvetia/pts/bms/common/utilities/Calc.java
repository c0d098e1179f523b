/*
 * Static numeric helpers with no mutable state: polynomial evaluation in two coefficient orders, a
 * log-log conversion, a floor-based modulo, time unit conversions and magnetic rigidity from
 * energy. energyToRange and rangeToEnergy both go through convertLn, which takes the natural log
 * of the input, runs it through polynomial with a fixed coefficient table and exponentiates the
 * result.
 */
package com.syvetia.pts.bms.common.utilities;

public final class Calc {
	private static final Calc INSTANCE_FOR_CODE_COVERAGE = new Calc(); // code coverage

	private Calc() {
	}

	/**
	 * Coefficients are in ascending power order, so pParams[k] multiplies x^k, and at least two
	 * entries are required. Example with x=2 and {1,3,5}: 2*3+1=7, then val=4 adds 5*4 to give 27.
	 */
	public static double polynomial(final double pVariable, final double... pParams) {
		double result = pVariable * pParams[1] + pParams[0];

		double val = pVariable;
		for (int i = 2; i < pParams.length; i++) {
			val *= pVariable;
			result += pParams[i] * val;
		}

		return result;
	}

	public static double polynomial2(final double pVariable, final double... pParams) {
		// Coefficients are in descending order: the last entry is the constant and the first is
		// the highest power. Example with x=2 and {5,3,1}: 2*3+1=7, then i=0 with val=4 adds 5*4
		// to give 27.
		double result = pVariable * pParams[pParams.length - 2] + pParams[pParams.length - 1];

		double val = pVariable;
		for (int i = pParams.length - 3; i >= 0; i--) {
			val *= pVariable;
			result += pParams[i] * val;
		}

		return result;
	}

	public static double convertLn(final double pVariable, final double[] pParams) {
		// The input must be positive, because Math.log gives -Infinity for 0 and NaN for negative
		// values.
		return Math.exp(polynomial(Math.log(pVariable), pParams));
	}

	public static double modulo(final double pValue, final double pDivisor) {
		// The result takes the sign of the divisor, unlike %: modulo(-1, 360) = -1 -
		// 360*floor(-0.0028) = -1 + 360 = 359.
		return pValue - pDivisor * Math.floor(pValue / pDivisor);
	}

	public static double minsToSeconds(final double pMinutes) {
		return pMinutes * MINS_TO_SECONDS;
	}

	public static double secondsToMs(final double pSeconds) {
		return pSeconds * SECONDS_TO_MS;
	}

	public static int secondsToMs(final int pSeconds) {
		// The product is an int, so it overflows for inputs above about 2.1 million seconds.
		return pSeconds * (int) SECONDS_TO_MS;
	}

	public static double msToSeconds(final int pMilliSeconds) {
		return pMilliSeconds / SECONDS_TO_MS;
	}

	public static double secondsToMicroS(final double pSeconds) {
		return pSeconds * SECONDS_TO_MICROS;
	}

	public static long secondsToMicroS(final int pSeconds) {
		// The cast to long comes before the multiply, so the product is computed in long
		// arithmetic.
		return pSeconds * (long) SECONDS_TO_MICROS;
	}

	public static double microSToSeconds(final long pMicroSeconds) {
		return pMicroSeconds / SECONDS_TO_MICROS;
	}

	public static double secondsToNanoS(final double pSeconds) {
		return pSeconds * SECONDS_TO_NANOS;
	}

	public static long secondsToNanoS(final int pSeconds) {
		return pSeconds * (long) SECONDS_TO_NANOS;
	}

	public static double nanoSToSeconds(final long pNanoSeconds) {
		return pNanoSeconds / SECONDS_TO_NANOS;
	}

	public static double energyToRange(final double pEnergy) {
		return convertLn(pEnergy, ENERGY_TO_RANGE_COEFFICIENTS);
	}

	public static void main(final String[] pArguments) {
		System.out.println("energyToRange(105) = " + energyToRange(105.0)); // NOPMD
	}

	public static double rangeToEnergy(final double pRange) {
		return convertLn(pRange, RANGE_TO_ENERGY_COEFFICIENTS);
	}

	public static double energyToMagneticRigidity(final double pEnergy) {
		// For kinetic energy E and rest energy m, sqrt(E(E + 2m)) gives momentum times c in the
		// same energy unit, and dividing by SPEED_OF_LIGHT scales it to rigidity.
		return Math.sqrt((pEnergy + TWO_PROTON_MASS) * pEnergy) / SPEED_OF_LIGHT;
	}

	/**
	 * These are ascending-order coefficients applied to ln(energy) by polynomial.
	 */
	private static final double[] ENERGY_TO_RANGE_COEFFICIENTS =
			new double[] { -5.5064, 1.2193, 0.15248, -0.013296 };

	private static final double[] RANGE_TO_ENERGY_COEFFICIENTS =
			new double[] { 3.4658, 0.55919, -0.0040274, 0.0015739 };

	private static final double MINS_TO_SECONDS = 60.0;

	private static final double SECONDS_TO_MS = 1000.0;

	private static final double SECONDS_TO_MICROS = 1000000.0;

	private static final double SECONDS_TO_NANOS = 1000000000.0;

	private static final double SPEED_OF_LIGHT = 299.792458;

	private static final double PROTON_MASS = 938.272046;

	/**
	 * This holds 2 × PROTON_MASS, precomputed for energyToMagneticRigidity.
	 */
	private static final double TWO_PROTON_MASS = 1876.544092;
}
