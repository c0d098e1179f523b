/*
 * Records how much meterset a beam has delivered and whether delivery is paused, as a value object
 * with no setters. Both values come from the constructor, or default to zero and not paused, and
 * equals and hashCode compare both.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamProgress;

/**
 * Immutable implementation of {@link BeamProgress}.
 */
public final class BeamProgressImpl implements BeamProgress
{
	private static final long serialVersionUID = 1L;
	private double mBeamDeliveredMeterset = 0.0;
	private boolean mPaused = false;

	public BeamProgressImpl()
	{
		mBeamDeliveredMeterset = 0;
	}

	public BeamProgressImpl(final double pBeamDeliveredMeterset, final boolean pPaused)
	{
		mBeamDeliveredMeterset = pBeamDeliveredMeterset;
		mPaused = pPaused;
	}

	@Override
	public final double getBeamDeliveredMeterset()
	{
		return mBeamDeliveredMeterset;
	}

	@Override
	public boolean isPaused()
	{
		return mPaused;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(mBeamDeliveredMeterset);
		// Folds the 64 bits of the meterset into an int by XOR of its high and low halves, then
		// mixes in the pause flag with the prime 31.
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + (mPaused ? 1 : 0);
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == this)
		{
			return true;
		}
		if (!(obj instanceof BeamProgressImpl))
		{
			return false;
		}

		BeamProgressImpl other = (BeamProgressImpl) obj;

		// Comparing bit patterns rather than using == makes NaN equal to itself and 0.0 differ
		// from -0.0, matching hashCode; e.g. (0.0, false) and (-0.0, false) are not equal.
		return Double.doubleToLongBits(mBeamDeliveredMeterset) == Double
				.doubleToLongBits(other.mBeamDeliveredMeterset)
				&& mPaused == other.mPaused;
	}
}
