/*
 * Group key taken from a place string; equality and hash cover only the place and the name derived
 * from it, and the formal status flag is left out of both.
 */
package com.syvetia.icompx.system.monitor;

public class DefaultGroupInfo implements GroupInfo
{

	/**
	 * Null until setFormalStatus is called.
	 */
	private Boolean mFormalStatus;
	
	private final String mName;

	private final String mPlace;

	public DefaultGroupInfo(final String pPlace)
	{
		mPlace = pPlace;
		// The name is the text before the first space, e.g. place North Wing gives North; pPlace
		// must not be null.
		mName = pPlace.split(" ")[0];
	}

	@Override
	public String getPlace()
	{
		return mPlace;
	}

	@Override
	public String getName()
	{
		return mName;
	}

	@Override
	public String toString()
	{
		return "DefaultGroupInfo" + " [mName=" + mName + ",mPlace=" + mPlace + "]";
	}

	@Override
	public int hashCode()
	{
		// Sums the hashes of the fields that equals compares; a null field adds nothing.
		int hash = 0;
		if (mName != null)
			hash += mName.hashCode();
		if (mPlace != null)
			hash += mPlace.hashCode();
		return hash;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DefaultGroupInfo other = (DefaultGroupInfo) obj;
		if (mName == null)
		{
			if (other.mName != null)
				return false;
		}
		else if (!mName.equals(other.mName))
			return false;
		if (mPlace == null)
		{
			if (other.mPlace != null)
				return false;
		}
		else if (!mPlace.equals(other.mPlace))
			return false;
		return true;
	}

	@Override
	public Boolean isWithformalStatus() {		
		return mFormalStatus;
	}
	
	@Override
	public void setFormalStatus(boolean pFormalStatus) {
		mFormalStatus = pFormalStatus;
		
	}


}
