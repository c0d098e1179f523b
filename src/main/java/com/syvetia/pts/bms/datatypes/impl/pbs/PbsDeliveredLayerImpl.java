/*
 * Pairs a delivered layer's id with its list of delivered spots.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredLayer;
import com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredSpot;

import java.util.List;

public final class PbsDeliveredLayerImpl implements PbsDeliveredLayer {
	private static final long serialVersionUID = -3414182617088736878L;

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show through
	 * getDeliveredSpots. A null list is accepted, and the beam's meterset sum counts it as zero.
	 */
	public PbsDeliveredLayerImpl(int pId, List<PbsDeliveredSpot> pSpots) {
		mId = pId;
		mSpots = pSpots;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredLayer#getId()
	 */
	@Override
	public int getId() {
		return mId;
	}

	/**
	 * @see com.syvetia.pts.bms.datatypes.api.pbs.PbsDeliveredLayer#getDeliveredSpots()
	 */
	@Override
	public List<PbsDeliveredSpot> getDeliveredSpots() {
		return mSpots;
	}

	private final int mId;
	private final List<PbsDeliveredSpot> mSpots;
}
