/*
 * Holds one device failure record (device type and name, numeric id, description, troubleshooting
 * info, timestamp) behind the accessors DeviceFailure declares. The full constructor stamps the
 * current time. The no-argument one leaves the strings and the timestamp null and the id zero. The
 * device name can be set only through the constructor.
 */
package com.syvetia.icomp.devices;

import java.util.Date;

public class GenericDeviceFailure extends DeviceFailure
{
	public GenericDeviceFailure()
	{
	}
	
	

	public GenericDeviceFailure(String pDeviceType, String pDeviceName, int pId, String pDescription,
			String pTroubleShootingInfo)
	{
		super();
		this.mDeviceType = pDeviceType;
		this.mDeviceName = pDeviceName;
		this.mId = pId;
		this.mDescription = pDescription;
		// The timestamp is the moment of construction, not a parameter; setTimestamp can replace
		// it later.
		this.mTimeStamp = new Date();
		this.mTroubleShootingInfo = pTroubleShootingInfo;
	}



	@Override
	public String getDeviceType()
	{
		return this.mDeviceType;
	}
	@Override
	public void setDeviceType(String pType)
	{
		this.mDeviceType = pType;
	}

	@Override
	public String getDeviceName()
	{
		return mDeviceName;
	}

	@Override
	public int getId()
	{
		return this.mId;
	}
	@Override
	public void setId(int pId)
	{
		this.mId = pId;
	}

	@Override
	public String getDescription()
	{
		return mDescription;
	}
	@Override
	public void setDescription(String pDescription)
	{
		this.mDescription = pDescription;
	}

	@Override
	public String getTroubleshootingInfo()
	{
		return mTroubleShootingInfo;
	}
	@Override	
	public void setTroubleshootingInfo(String pTroubleShootingInfo)
	{
		this.mTroubleShootingInfo = pTroubleShootingInfo;
	}

	@Override
	public Date getTimestamp()
	{
		// Returns the stored Date itself, so changes a caller makes to it alter this record.
		return mTimeStamp;
	}
	@Override
	public void setTimestamp(Date pTimeStamp)
	{
		this.mTimeStamp = pTimeStamp;		
	}
	
	
	private String mDeviceType;
	
	private String mDeviceName;

	private int mId;

	private String mDescription;

	private Date mTimeStamp;

	private String mTroubleShootingInfo;

}
