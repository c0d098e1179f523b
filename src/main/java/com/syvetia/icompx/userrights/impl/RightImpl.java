/*
 * Mutable holder for a right's id, mnemonic, description, language dictionary and language key.
 * Each getter returns what its setter last stored, or null until then. There is no validation, and
 * equality is by identity only.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icompx.userrights.api.Right;

public class RightImpl implements Right
{

	public Integer getId()
	{
		return mId;
	}

	public void setId(Integer pId)
	{
		mId = pId;
	}

	public String getMnemonic()
	{
		return mMnemonic;
	}

	public void setMnemonic(String pMnemonic)
	{
		mMnemonic = pMnemonic;
	}

	public String getDescription()
	{
		return mDescription;
	}

	public void setDescription(String pDescription)
	{
		mDescription = pDescription;
	}

	public String getLanguageDictionary()
	{
		return mLanguageDictionary;
	}

	public void setLanguageDictionary(String pLanguageDictionary)
	{
		mLanguageDictionary = pLanguageDictionary;
	}

	public String getLanguageKey()
	{
		return mLanguageKey;
	}

	public void setLanguageKey(String pLanguageKey)
	{
		mLanguageKey = pLanguageKey;
	}

	/**
	 * The id is boxed, so an unset id reads as null rather than zero.
	 */
	private Integer mId;
	private String mMnemonic;
	private String mDescription;
	private String mLanguageDictionary;
	private String mLanguageKey;

}
