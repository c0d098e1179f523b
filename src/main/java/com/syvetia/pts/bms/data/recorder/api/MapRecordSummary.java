package com.syvetia.pts.bms.data.recorder.api;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.common.settings.impl.pbs.PbsElementDeliveredData;

import java.io.Serializable;

/**
 * This class contains the summary data prepared by data recorder when
 * generating MAR map files.
 */
@ParameterCompatible(GZIPConverter.class)
public final class MapRecordSummary implements Serializable {
	/**
	 * Changing the fields without changing this UID breaks deserialization of older serialized
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * File transfer protocol location of the MAR map file.
	 */
	private String mFtpLocation;

	/**
	 * The last layer id configured in the map.
	 */
	private int mLastLayerId;

	/**
	 * The element id of the last element in this map.
	 */
	private int mLastElementId;

	/**
	 * Delivered charge for the last element.
	 */
	private float mDeliveredChargeForLastElement;

	/**
	 * Bms nozzle entrance position x.
	 */
	private float mNozzleEntrancePositionX;

	/**
	 * Bms nozzle entrance position y.
	 */
	private float mNozzleEntrancePositionY;

	/**
	 * Bms nozzle exit position x.
	 */
	private float mNozzleExitPositionX;

	/**
	 * Bms nozzle exit position y.
	 */
	private float mNozzleExitPositionY;

	/**
	 * mean x deviations from the target position at the entrance window
	 */
	private float mNozzleEntranceDataX[];

	/**
	 * mean y deviations from the target position at the entrance window
	 */
	private float mNozzleEntranceDataY[];

	/**
	 * mean x deviations from the target position at the exit window
	 */
	private float mNozzleExitDataX[];

	/**
	 * mean y deviations from the target position at the exit window
	 */
	private float mNozzleExitDataY[];

	/**
	 * An array of {@link PbsElementDeliveredData} class instances containing
	 * the delivered data
	 */
	private PbsElementDeliveredData[] mData;

	/**
	 * The last spot's primary charge.
	 */
	private float mLastSpotPrimaryCharge;

	/**
	 * The last spot's redundant charge.
	 */
	private float mLastSpotRedundantCharge;

	/**
	 * The arrays are stored as given, not copied. Any later change to them by the caller shows
	 * through the getters.
	 */
	public MapRecordSummary(String pFtpLocation, int pLastLayerId,
			int pLastElementId, float pDeliveredChargeForLastElement,
			float pNozzleEntrancePositionX, float pNozzleEntrancePositionY,
			float pNozzleExitPositionX, float pNozzleExitPositionY,
			float[] pNozzleEntranceDataX, float[] pNozzleEntranceDataY,
			float[] pNozzleExitDataX, float[] pNozzleExitDataY,
			PbsElementDeliveredData[] pData, float pLastSpotPrimaryCharge,
			float pLastSpotRedundantCharge) {
		mFtpLocation = pFtpLocation;
		mLastLayerId = pLastLayerId;
		mLastElementId = pLastElementId;
		mDeliveredChargeForLastElement = pDeliveredChargeForLastElement;
		mNozzleEntrancePositionX = pNozzleEntrancePositionX;
		mNozzleEntrancePositionY = pNozzleEntrancePositionY;
		mNozzleExitPositionX = pNozzleExitPositionX;
		mNozzleExitPositionY = pNozzleExitPositionY;
		mNozzleEntranceDataX = pNozzleEntranceDataX;
		mNozzleEntranceDataY = pNozzleEntranceDataY;
		mNozzleExitDataX = pNozzleExitDataX;
		mNozzleExitDataY = pNozzleExitDataY;
		mData = pData;
		mLastSpotPrimaryCharge = pLastSpotPrimaryCharge;
		mLastSpotRedundantCharge = pLastSpotRedundantCharge;
	}

	public String getFtpLocation() {
		return mFtpLocation;
	}

	public int getLastElementId() {
		return mLastElementId;
	}

	public int getLastLayerId() {
		return mLastLayerId;
	}

	public float getDeliveredChargeForLastElement() {
		return mDeliveredChargeForLastElement;
	}

	public float getNozzleEntrancePositionX() {
		return mNozzleEntrancePositionX;
	}

	public float getNozzleEntrancePositionY() {
		return mNozzleEntrancePositionY;
	}

	public float getNozzleExitPositionX() {
		return mNozzleExitPositionX;
	}

	public float getNozzleExitPositionY() {
		return mNozzleExitPositionY;
	}

	/**
	 * The getters return the internal arrays, so anything written into them changes this summary.
	 */
	public float[] getNozzleEntranceDataX() {
		return mNozzleEntranceDataX;
	}

	public float[] getNozzleEntranceDataY() {
		return mNozzleEntranceDataY;
	}

	public float[] getNozzleExitDataX() {
		return mNozzleExitDataX;
	}

	public float[] getNozzleExitDataY() {
		return mNozzleExitDataY;
	}

	public PbsElementDeliveredData[] getData() {
		return mData;
	}

	public float getLastSpotPrimaryCharge() {
		return mLastSpotPrimaryCharge;
	}

	public float getLastSpotRedundantCharge() {
		return mLastSpotRedundantCharge;
	}
}
