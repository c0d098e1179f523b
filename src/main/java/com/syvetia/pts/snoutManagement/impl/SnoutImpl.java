/*
 * Mutable Snout with a no-argument constructor plus setters, a copy constructor, and a constructor
 * taking all fields.
 */
package com.syvetia.pts.snoutManagement.impl;

import com.syvetia.pts.snoutManagement.api.SnoutType;

public class SnoutImpl implements Snout {
	private String mId;
	private long mEbuttonCode;
	private SnoutType mType;
	
	public SnoutImpl() {
	}

	/**
	 * Copies the three values from any Snout, giving an independent SnoutImpl whose setters do not
	 * affect the source.
	 */
	public SnoutImpl(final Snout pSnout) {
		mId = pSnout.getId();
		mEbuttonCode = pSnout.getEbuttonCode();
		mType = pSnout.getType();
	}
	
	public SnoutImpl(String pId, long pEbuttonCode, SnoutType pType) {
		mId = pId;
		mEbuttonCode = pEbuttonCode;
		mType = pType;
	}

	@Override
	public String getId() {
		return mId;
	}
	
	public void setId(String pId) {
		mId = pId;
	}

	@Override
	public long getEbuttonCode() {
		return mEbuttonCode;
	}

	public void setEbuttonCode(long pEbuttonCode) {
		mEbuttonCode = pEbuttonCode;
	}

	@Override
	public SnoutType getType() {
		return mType;
	}
	
	public void setType(SnoutType pType) {
		mType = pType;
	}
}
