/*
 * Grant record keyed by its mnemonic. Equality, hash and ordering use only the mnemonic, so a set
 * or sorted list holds one grant per mnemonic. The granted flag stays TRUE, and the date is
 * whatever setGrantedDate stored.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icompx.userrights.api.Grant;

import java.util.Date;

public class GrantImpl implements Grant, Comparable<GrantImpl>
{

	/**
	 * Leaves the mnemonic null. It must be set before equals, hashCode or compareTo, which
	 * dereference it.
	 */
	public GrantImpl()
	{

	}

	public GrantImpl(String pMnemonic)
	{

		mMnemonic = pMnemonic;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object pObj)
	{

		if (pObj == null)
		{
			return false;
		}
		// Classes must match exactly, so an instance of a subclass never equals a GrantImpl.
		if (getClass() != pObj.getClass())
		{
			return false;
		}
		GrantImpl other = (GrantImpl) pObj;

		return mMnemonic.equals(other.mMnemonic);

	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return mMnemonic.hashCode();
	}

	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(GrantImpl pArg0)
	{
		return mMnemonic.compareTo(pArg0.getMnemonic());
	}

	/**
	 * @see com.syvetia.icompx.userrights.api.Grant#getMnemonic()
	 */
	@Override
	public String getMnemonic()
	{
		return mMnemonic;
	}

	public Boolean isGranted()
	{
		return mGranted;
	}

	public Date getGrantedDate()
	{
		return mGrantedDate;
	}

	/**
	 * @param pMnemonic
	 *            the mnemonic to set
	 */
	public void setMnemonic(String pMnemonic)
	{
		mMnemonic = pMnemonic;
	}

	/**
	 * @param pGrantedDate
	 *            the grantedDate to set
	 */
	public void setGrantedDate(Date pGrantedDate)
	{
		mGrantedDate = pGrantedDate;
	}

	private String mMnemonic;
	/**
	 * Final and always TRUE, so every instance reports itself as granted.
	 */
	private final Boolean mGranted = Boolean.TRUE;
	private Date mGrantedDate;

}
