package com.syvetia.icomp.devices;

import java.util.Date;

/**
 * This class represents a data object for the information to be stored in case
 * of a device-failure.
 */
public class DeviceFailure {

	/**
	 * The type of the device.
	 */
	private String mDeviceType;
	/**
	 * The name of the device.
	 */
	private String mDeviceName;
	/**
	 * The ID of this failure
	 */
	private int mId;
	/**
	 * A short description of the failure
	 */
	private String mDescription;
	/**
	 * The time of occurrence of the failure
	 */
	private Date mTimeStamp;
	/**
	 * This text may contain information helping the user to eliminate the problem
	 * which caused the failure.
	 */
	private String mTroubleShootingInfo;

	/**
	 * Standard constructor.
	 */
	public DeviceFailure() {
		// nothing
	}

	/**
	 * Convenience constructor. The time stamp is set to the current time.
	 * 
	 * @param pDeviceType
	 *          {@link #mDeviceType}
	 * @param pDeviceName
	 *          {@link #mDeviceName}
	 * @param pId
	 *          {@link #mId}
	 * @param pDescription
	 *          {@link #mDescription}
	 * @param pTroubleShootingInfo
	 *          {@link #mTroubleShootingInfo}
	 */
	public DeviceFailure(String pDeviceType, String pDeviceName, int pId,
	    String pDescription, String pTroubleShootingInfo) {
		// Values are stored unchecked, and any of them may be null.
		mDeviceType = pDeviceType;
		mDeviceName = pDeviceName;
		mId = pId;
		mDescription = pDescription;
		// Only this constructor stamps the current time; the default constructor leaves the
		// timestamp null.
		mTimeStamp = new Date();
		mTroubleShootingInfo = pTroubleShootingInfo;
	}

	/**
	 * The type of the device.
	 * 
	 * @return {@link #mDeviceType}
	 */
	public String getDeviceType() {
		return mDeviceType;
	}

	/**
	 * Sets the type of the device.
	 * 
	 * @param pType
	 *          To be set {@link #mDeviceType}
	 */
	public void setDeviceType(String pType) {
		mDeviceType = pType;
	}

	/**
	 * The name of the related device, in the case it exists.
	 * 
	 * @return {@link #mDeviceName}
	 */
	public String getDeviceName() {
		return mDeviceName;
	}

	/**
	 * The ID of this failure.
	 * 
	 * @return {@link #mId}
	 */
	public int getId() {
		return mId;
	}

	/**
	 * Sets the ID of this failure.
	 * 
	 * @param pId
	 *          To be set {@link #mId}
	 */
	public void setId(int pId) {
		mId = pId;
	}

	/**
	 * A short description of the error.
	 * 
	 * @return {@link #mDescription}
	 */
	public String getDescription() {
		return mDescription;
	}

	/**
	 * @param pDescription
	 *          To be set {@link #mDescription}
	 */
	public void setDescription(String pDescription) {
		mDescription = pDescription;
	}

	/**
	 * Information helping to eliminate the root cause of failure.
	 * 
	 * @return {@link #mTroubleShootingInfo}
	 */
	public String getTroubleshootingInfo() {
		return mTroubleShootingInfo;
	}

	/**
	 * Sets the information helping to eliminate the root cause of failure.
	 * 
	 * @param pTroubleShootingInfo
	 *          To be set {@link #mTroubleShootingInfo}
	 */
	public void setTroubleshootingInfo(String pTroubleShootingInfo) {
		mTroubleShootingInfo = pTroubleShootingInfo;
	}

	/**
	 * @return The time of occurrence of the failure as a {@link java.util.Date}
	 *         Object. {@link #mTimeStamp}.
	 */
	public Date getTimestamp() {
		// The stored Date is returned, not a copy, so a caller can change it.
		return mTimeStamp;
	}

	/**
	 * @param pTimeStamp
	 *          Sets the time of occurrence of the failure as a
	 *          {@link java.util.Date} Object. {@link #mTimeStamp}.
	 */
	public void setTimestamp(Date pTimeStamp) {
		mTimeStamp = pTimeStamp;
	}

}
