/*
 * Immutable value for one planned spot, holding its X and Y position and its meterset weight as
 * given, with no validation.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics;

public final class PbsElementCharacteristicsImpl implements PbsElementCharacteristics {
	private static final long serialVersionUID = 6173576628944542150L;

	/**
	 * Arguments are stored as passed; all three are doubles, so the compiler cannot catch swapped
	 * arguments.
	 */
	public PbsElementCharacteristicsImpl(double pXPosition, double pYPosition, double pMetersetWeight) {
		mXPosition = pXPosition;
		mYPosition = pYPosition;
		mMetersetWeight = pMetersetWeight;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics#getXPosition()
	 */
	@Override
	public double getXPosition() {
		return mXPosition;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics#getYPosition()
	 */
	@Override
	public double getYPosition() {
		return mYPosition;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementCharacteristics#getMetersetWeight()
	 */
	@Override
	public double getMetersetWeight() {
		return mMetersetWeight;
	}

	private final double mXPosition;
	private final double mYPosition;
	private final double mMetersetWeight;
}
