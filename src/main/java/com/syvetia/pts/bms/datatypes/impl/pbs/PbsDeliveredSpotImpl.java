/*
 * Records one delivered spot: the specified X and Y positions are fixed at construction, while the
 * delivered meterset can still grow.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot;

public class PbsDeliveredSpotImpl implements PbsDeliveredSpot {
	private static final long serialVersionUID = -76993276152178748L;

	public PbsDeliveredSpotImpl(double pSpecifiedX, double pSpecifiedY, double pDeliveredMeterset) {
		mSpecifiedX = pSpecifiedX;
		mSpecifiedY = pSpecifiedY;
		mDose = pDeliveredMeterset;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot#getSpecifiedXPosition()
	 */
	@Override
	public final double getSpecifiedXPosition() {
		return mSpecifiedX;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot#getSpecifiedYPosition()
	 */
	@Override
	public final double getSpecifiedYPosition() {
		return mSpecifiedY;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot#getDeliveredMeterset()
	 */
	@Override
	public final double getDeliveredMeterset() {
		return mDose;
	}

	/**
	 * Adds to the stored meterset: 1.5 followed by adding 0.5 gives 2.0. A negative amount lowers
	 * it, and nothing checks the sign.
	 */
	public final void addDeliveredMeterset(double pDoseToAdd) {
		mDose += pDoseToAdd;
	}

	private final double mSpecifiedX;
	private final double mSpecifiedY;
	/**
	 * The only non-final field, so that addDeliveredMeterset can accumulate into it. The
	 * constructor's delivered meterset is its starting value.
	 */
	private double mDose;
}
