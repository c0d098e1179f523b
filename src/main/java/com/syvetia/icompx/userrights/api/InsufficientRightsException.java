package com.syvetia.icompx.userrights.api;

/**
 * If a certain login session is not accepted as the user does not have the necessary rights, this
 * exception is thrown.
 */
public class InsufficientRightsException extends Exception
{
	private static final long serialVersionUID = 1L;

	/**
	 * The missing right's mnemonic is kept in a package-private field with no getter.
	 */
	public InsufficientRightsException(String pMnemonic)
	{
		mMnemonic = pMnemonic;
	}

	String mMnemonic;
}
