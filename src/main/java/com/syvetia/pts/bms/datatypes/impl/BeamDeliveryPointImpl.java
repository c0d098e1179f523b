/*
 * Describes a beam delivery point identified by a non-null id, with its supported treatment modes,
 * an optional treatment room and its beam supply points. It is built in one of two ways: with a
 * single supply point used for every gantry angle, or with two supply points keyed by the 30 and
 * 90 degree gantry angles. Each lookup first checks for the single point and otherwise uses the
 * angle map. Equality and hash code depend on the id alone, and each instance gets a running index
 * from a class-wide counter.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.common.IbtrAngle;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.datatypes.api.TreatmentRoom;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BeamDeliveryPointImpl implements BeamDeliveryPoint
{
	public BeamDeliveryPointImpl(final String pId,
		final Set<TreatmentMode> pSupportedTreatmentModes,
		final BeamSupplyPoint pBeamSupplyPoint)
	{
		if (pId == null)
		{
			throw new IllegalArgumentException("Id cannot be null.");
		}
		mId = pId;
		// Only the single supply point is set here, so mBeamSupplyPoints stays null; the lookups
		// use the map only when mBeamSupplyPoint is null.
		mSupportedTreatmentModes = pSupportedTreatmentModes;
		mBeamSupplyPoint = pBeamSupplyPoint;
	}

	public BeamDeliveryPointImpl(final String pId,
		final Set<TreatmentMode> pSupportedTreatmentModes,
		final BeamSupplyPoint pBeamSupplyPointAt30,
		final BeamSupplyPoint pBeamSupplyPointAt90)
	{
		if (pId == null)
		{
			throw new IllegalArgumentException("Id cannot be null.");
		}
		mId = pId;
		mSupportedTreatmentModes = pSupportedTreatmentModes;
		// Keys are the double values of the two angle constants, so getBeamSupplyPoint finds them
		// only when called with exactly those values.
		mBeamSupplyPoints = new HashMap<Double, BeamSupplyPoint>();
		mBeamSupplyPoints.put(IbtrAngle.ANGLE_30_DEGREES.getDouble(), pBeamSupplyPointAt30);
		mBeamSupplyPoints.put(IbtrAngle.ANGLE_90_DEGREES.getDouble(), pBeamSupplyPointAt90);
	}

	@Override
	public String getId()
	{
		return mId;
	}

	@Override
	public int getIndex()
	{
		return mIndex;
	}

	@Override
	public Set<BeamSupplyPoint> getBeamSupplyPoints()
	{
		// Returns a new set on each call; with the two-point constructor it holds both map values,
		// collapsed into one entry if they are equal.
		Set<BeamSupplyPoint> result = new HashSet<BeamSupplyPoint>();

		if (mBeamSupplyPoint != null)
		{
			result.add(mBeamSupplyPoint);
		}
		else
		{
			result.addAll(mBeamSupplyPoints.values());
		}

		return result;
	}

	@Override
	public BeamSupplyPoint getBeamSupplyPointById(String pBeamSupplyPointId)
	{
		// Compares each stored point's id with the argument, so a null argument finds no match;
		// null is returned when no point has the id.
		if (mBeamSupplyPoint != null)
		{
			if (mBeamSupplyPoint.getId().equals(pBeamSupplyPointId))
			{
				return mBeamSupplyPoint;
			}
		}
		else
		{
			for (BeamSupplyPoint bsp : mBeamSupplyPoints.values())
			{
				if (bsp.getId().equals(pBeamSupplyPointId))
				{
					return bsp;
				}
			}
		}

		return null;
	}

	@Override
	public BeamSupplyPoint getBeamSupplyPoint(final double pGantryAngle)
	{
		// In single-point mode the angle is ignored; in map mode an angle other than the two keys,
		// e.g. 45.0, returns null.
		if (mBeamSupplyPoint != null)
		{
			return mBeamSupplyPoint;
		}
		else
		{
			return mBeamSupplyPoints.get(pGantryAngle);
		}
	}

	@Override
	public TreatmentRoom getTreatmentRoom()
	{
		return mTreatmentRoom;
	}

	/**
	 * The room is the one reference that can change after construction; getTreatmentRoom returns
	 * null until it is set.
	 */
	public void setTreatmentRoom(final TreatmentRoom pTreatmentRoom)
	{
		mTreatmentRoom = pTreatmentRoom;
	}

	@Override
	public Set<TreatmentMode> getSupportedTreatmentModes()
	{
		return mSupportedTreatmentModes;
	}

	@Override
	public boolean equals(final Object pObject)
	{
		if (this == pObject)
		{
			return true;
		}
		// Any BeamDeliveryPointImpl with the same id is equal regardless of modes or supply
		// points, which keeps equals consistent with hashCode.
		if (!(pObject instanceof BeamDeliveryPointImpl))
		{
			return false;
		}
		final BeamDeliveryPoint that = (BeamDeliveryPoint) pObject;
		return mId.equals(that.getId());
	}

	@Override
	public int hashCode()
	{
		return mId.hashCode();
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("BeamDeliveryPoint[Id:").append(this.
				getId()).append(']');

		sb.append("[TreatmentModes:");
		// Counts the modes written so '/' goes between them but not after the last; e.g. two modes
		// give first/second.
		int i = 0;
		for (final TreatmentMode mode : this.getSupportedTreatmentModes())
		{
			sb.append(mode.getShortName());
			i++;
			if (i != this.getSupportedTreatmentModes().size())
			{
				sb.append('/');
			}
		}
		sb.append(']');

		for (BeamSupplyPoint bsp : this.getBeamSupplyPoints())
		{
			sb.append('[').append(bsp.toString()).append(']');
		}

		return sb.toString();
	}

	// private members
	private static int mNumberCreatedBdps = 0;

	private final String mId;
	/**
	 * Each new instance increments the shared static counter, so the first instance gets 1, the
	 * second 2, and so on.
	 */
	private final int mIndex = ++mNumberCreatedBdps;
	private final Set<TreatmentMode> mSupportedTreatmentModes;

	private Map<Double, BeamSupplyPoint> mBeamSupplyPoints;
	private BeamSupplyPoint mBeamSupplyPoint;
	private TreatmentRoom mTreatmentRoom;

}
