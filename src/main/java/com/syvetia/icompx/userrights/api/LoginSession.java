package com.syvetia.icompx.userrights.api;

/**
 * Describes the kind of login session. The session informations are used as a task descriptions to check if certain
 * rights need to be queried from th user management before executing certain tasks.
 */

public enum LoginSession
{

	/**
	 * Each session has a display name, returned by toString(), and a key. SIGN has the key "none".
	 */
	PRESCRIPTION("Prescription", "icomp.extensions.session.prescription"),
	CLINICAL("Clinical", "icomp.extensions.session.clinical"),
	PHYSICS("Physics", "icomp.extensions.session.physics"),
	ADMINISTRATION("Administration", "icomp.extensions.session.administration"),
	SIGN("Sign", "none");

	private LoginSession(String pName, String pKey)
	{
		mName = pName;
		mKey = pKey;
	}

	public String toString()
	{
		return mName;
	}

	public String getKey()
	{
		return mKey;
	}

	private final String mName;
	private final String mKey;
}
