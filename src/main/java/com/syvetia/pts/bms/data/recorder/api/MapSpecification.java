package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsMapElement;

import java.io.Serializable;
import java.util.List;

/**
 * This class holds all the information about the current map.
 */
@ParameterCompatible(GZIPConverter.class)
public final class MapSpecification implements Serializable {
	/**
	 * The class is serializable and GZIP-converted. The UID must change with any change to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The K-factor of the machine.
	 */
	private final double mKFactor;

	/**
	 * The layer id of this map.
	 */
	private final int mLayerId;

	/**
	 * Expected range at nozzle entrance.
	 */
	private final double mRangeAtNozzleEntrance;

	/**
	 * Total charge.
	 */
	private final double mTotalCharge;

	/**
	 * Diagnostic mode flag.
	 */
	private final boolean mDiagnosticMode;

	/**
	 * Narrow beam flags at the entrance and exit, per axis.
	 */
	private final boolean mNarrowBeamEntranceX;
	private final boolean mNarrowBeamEntranceY;

	private final boolean mNarrowBeamExitX;
	private final boolean mNarrowBeamExitY;

	/**
	 * The smx and smy offsets for this layer.
	 */
	private final double mSmxOffset;
	private final double mSmyOffset;

	/**
	 * The ICx and ICy offsets for this layer.
	 */
	private final double mIcxOffset;
	private final double mIcyOffset;

	/**
	 * List of elements in this map
	 */
	private final List<PbsMapElement> mElements;

	/**
	 * True if the map is delivered in low dose rate mode, false for normal
	 * dose rate.
	 */
	private final boolean mLowDoseRate;

	/**
	 * The element list is kept by reference, so changes the caller makes to the list afterwards
	 * show through getElements.
	 */
	public MapSpecification(double pKFactor, int pLayerId,
			double pRangeAtNozzleEntrance, double pTotalCharge,
			boolean pDiagnosticMode, boolean pNarrowBeamEntranceX,
			boolean pNarrowBeamEntranceY, boolean pNarrowBeamExitX,
			boolean pNarrowBeamExitY, double pSmxOffset,
			double pSmyOffset, double pIcxOffset,
			double pIcyOffset, List<PbsMapElement> pElements, boolean pLowDoseRate) {
		// Every field is final, so a MapSpecification cannot change after it is built, apart from
		// the contents of the element list.
		mKFactor = pKFactor;
		mLayerId = pLayerId;
		mRangeAtNozzleEntrance = pRangeAtNozzleEntrance;
		mTotalCharge = pTotalCharge;
		mDiagnosticMode = pDiagnosticMode;
		mNarrowBeamEntranceX = pNarrowBeamEntranceX;
		mNarrowBeamEntranceY = pNarrowBeamEntranceY;
		mNarrowBeamExitX = pNarrowBeamExitX;
		mNarrowBeamExitY = pNarrowBeamExitY;
		mSmxOffset = pSmxOffset;
		mSmyOffset = pSmyOffset;
		mIcxOffset = pIcxOffset;
		mIcyOffset = pIcyOffset;
		mElements = pElements;
		mLowDoseRate = pLowDoseRate;
	}

	public double getKFactor() {
		return mKFactor;
	}

	public int getLayerId() {
		return mLayerId;
	}

	public double getRangeAtNozzleEntrance() {
		return mRangeAtNozzleEntrance;
	}

	public double getTotalCharge() {
		return mTotalCharge;
	}

	public boolean isDiagnosticMode() {
		return mDiagnosticMode;
	}

	public boolean isNarrowBeamEntranceX() {
		return mNarrowBeamEntranceX;
	}

	public boolean isNarrowBeamEntranceY() {
		return mNarrowBeamEntranceY;
	}

	public boolean isNarrowBeamExitX() {
		return mNarrowBeamExitX;
	}

	public boolean isNarrowBeamExitY() {
		return mNarrowBeamExitY;
	}

	public double getSmxOffset() {
		return mSmxOffset;
	}

	public double getSmyOffset() {
		return mSmyOffset;
	}

	public double getIcxOffset() {
		return mIcxOffset;
	}

	public double getIcyOffset() {
		return mIcyOffset;
	}

	public List<PbsMapElement> getElements() {
		return mElements;
	}

	public boolean isLowDoseRate() {
		return mLowDoseRate;
	}
}
