/*
 * Extends a delivered spot with an integer id and a second X and Y position. These are kept
 * separately from the specified positions held by the parent, so a result carries both pairs.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsElementResult;

public class PbsElementResultImpl extends PbsDeliveredSpotImpl implements PbsElementResult {
	private static final long serialVersionUID = 8456654792957866978L;

	/**
	 * The first two doubles become the parent's specified position and the third its delivered
	 * meterset; the last two are this class's own position. Because all are doubles, a wrong order
	 * compiles and silently swaps the values.
	 */
	public PbsElementResultImpl(int pId, double pSpecifiedX, double pSpecifiedY, double pDeliveredMeterset, double pXPosition, double pYPosition) {
		super(pSpecifiedX, pSpecifiedY, pDeliveredMeterset);
		mId = pId;
		mXPosition = pXPosition;
		mYPosition = pYPosition;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementResult#getId()
	 */
	@Override
	public final int getId() {
		return mId;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementResult#getXPosition()
	 */
	@Override
	public final double getXPosition() {
		return mXPosition;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsElementResult#getYPosition()
	 */
	@Override
	public final double getYPosition() {
		return mYPosition;
	}

	private final int mId;
	private final double mXPosition;
	private final double mYPosition;
}
