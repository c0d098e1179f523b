/*
 * Unchangeable bundle of a user, a language and a session kind. The three fields are set only in
 * the constructor, which takes nulls without checks, and are read back through getters.
 */
package com.syvetia.icompx.userrights.api;

import com.syvetia.icompx.ui.i18n.LanguageManager;

/**
 * Holds the information returned by a login request of {@link UserAccess}.
 */

public class LoginInfo
{
	public LoginInfo(	User pUser, LanguageManager.Language pLanguage, LoginSession pSession)
	{
		mUser = pUser;
		mLanguage = pLanguage;
		mSession = pSession;
	}

	public User getUser()
	{
		return mUser;
	}

	public LanguageManager.Language getLanguage()
	{
		return mLanguage;
	}

	public LoginSession getSession()
	{
		return mSession;
	}

	private final User mUser;
	private final LanguageManager.Language mLanguage;
	private final LoginSession mSession;
}
