/*
 * Snapshot of layered beam progress that holds four values: the beam's delivered meterset, the
 * current layer's delivered meterset, the current layer index and a paused flag. The four-argument
 * constructor sets them, while the no-argument one leaves them at zero and false. No member
 * changes them afterwards, so equals and hashCode, which both read all four fields, stay stable
 * for a given instance.
 */
package com.syvetia.pts.bms.datatypes.impl.pbs;

import com.syvetia.pts.bms.datatypes.api.pbs.LayeredBeamProgress;

/**
 * Data Object to store beam progress information
 */
public final class LayeredBeamProgressImpl implements LayeredBeamProgress {
	// /////////////////////////////////////////////////////////////
	// Class Data
	// /////////////////////////////////////////////////////////////

	private static final long serialVersionUID = 1L;

	@Override
	public double getBeamDeliveredMeterset() {
		return mBeamDeliveredMeterset;
	}

	@Override
	public boolean isPaused() {
		return mPaused;
	}

	@Override
	public final double getCurrentLayerDeliveredMeterset() {
		return mCurrentLayerDeliveredMeterset;
	}

	@Override
	public final int getCurrentLayerIndex() {
		return mCurrentLayerIndex;
	}

	private double mBeamDeliveredMeterset = 0.0;

	private double mCurrentLayerDeliveredMeterset = 0.0;

	private int mCurrentLayerIndex = 0;

	private boolean mPaused = false;

	// /////////////////////////////////////////////////////////////
	// Class Functionality
	// /////////////////////////////////////////////////////////////

	public LayeredBeamProgressImpl() {
	}

	public LayeredBeamProgressImpl(double pBeamDeliveredMeterset, double pCurrentLayerDeliveredMeterset,
	        int pCurrentLayerIndex, boolean pPaused) {
		mBeamDeliveredMeterset = pBeamDeliveredMeterset;
		mCurrentLayerDeliveredMeterset = pCurrentLayerDeliveredMeterset;
		mCurrentLayerIndex = pCurrentLayerIndex;
		mPaused = pPaused;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Each double is hashed through its raw long bits folded to 32 bits. These are the same
		// bits that equals compares, so equal objects always hash alike.
		temp = Double.doubleToLongBits(mBeamDeliveredMeterset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(mCurrentLayerDeliveredMeterset);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + mCurrentLayerIndex;
		result = prime * result + (mPaused ? 1 : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		// The instanceof test also rejects null. Because the class is final, no subclass can make
		// the comparison asymmetric.
		if (!(obj instanceof LayeredBeamProgressImpl)) {
			return false;
		}
		LayeredBeamProgressImpl other = (LayeredBeamProgressImpl) obj;
		// Comparing bits rather than using == makes NaN equal to NaN and makes 0.0 differ from
		// -0.0. This matches what hashCode uses.
		if (Double.doubleToLongBits(mBeamDeliveredMeterset) != Double.doubleToLongBits(other.mBeamDeliveredMeterset)) {
			return false;
		}
		if (Double.doubleToLongBits(mCurrentLayerDeliveredMeterset) != Double
		        .doubleToLongBits(other.mCurrentLayerDeliveredMeterset)) {
			return false;
		}
		if (mCurrentLayerIndex != other.mCurrentLayerIndex) {
			return false;
		}
		if (mPaused != other.mPaused) {
			return false;
		}
		return true;
	}

}
