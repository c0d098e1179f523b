/*
 * Holds one user account's data in plain fields and answers two checks about it. isPasswordValid
 * compares the stored hash with PasswordUtil's hash of the given text. isAllowed asks the UserDAO
 * whether the user with this id has a right. isAllowed works only after both setUserDAO and setId
 * have been called.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.userrights.api.User;
import com.syvetia.icompx.userrights.api.UserDAO;

import java.util.Date;

public class UserImpl implements User
{
	@Override
	public Integer getId()
	{
		return mId;
	}

	public void setId(Integer pId)
	{
		mId = pId;
	}

	@Override
	public boolean isEnabled()
	{
		// Unboxes mEnabled, so this throws NullPointerException if setEnabled was never called or
		// was given null; getEnabled returns the raw Boolean instead.
		return mEnabled;
	}

	public Boolean getEnabled()
	{
		return mEnabled;
	}

	public void setEnabled(Boolean pEnabled)
	{
		mEnabled = pEnabled;
	}

	@Override
	public String getLoginName()
	{
		return mLoginName;
	}

	public void setLoginName(String pLoginName)
	{
		mLoginName = pLoginName;
	}

	@Override
	public String getFullName()
	{
		return mFullName;
	}

	public void setFullName(String pFullName)
	{
		mFullName = pFullName;
	}

	@Override
	public String getComments()
	{
		return mComments;
	}

	public void setComments(String pComments)
	{
		mComments = pComments;
	}

	@Override
	public boolean isPasswordValid(String pPassword)
	{
		Assert.notNull(pPassword, "isPasswordValid method doesn't accept null as argument.");
		// Calls equals on mPasswordHash, so the hash must be set first; a null argument is
		// rejected by the assertion above.
		return mPasswordHash.equals(PasswordUtil.getPasswordHash(pPassword));
	}

	public String getPasswordHash()
	{
		return mPasswordHash;
	}

	public void setPasswordHash(String pPasswordHash)
	{
		mPasswordHash = pPasswordHash;
	}

	@Override
	public boolean isAllowed(String pRight)
	{
		Assert.notNull(pRight, "The right may not be null.");
		Assert.state(mUserDAO != null, "Missing UserDAO. Probably this "
			+ "User has not been instantiated by UserDAO.");
		Assert.state(mId != null, "Missing Id. Probably this "
			+ "User has not been instantiated by UserDAO.");
		// The rights check is not cached here; each call goes to the DAO.
		return mUserDAO.hasRight(mId, pRight);
	}

	@Override
	public Date getCreationDate()
	{
		return mCreationDate;
	}

	public void setCreationDate(Date pCreationDate)
	{
		mCreationDate = pCreationDate;
	}

	@Override
	public Date getLastChangedDate()
	{
		return mLastChangedDate;
	}

	public void setLastChangedDate(Date pLastChangedDate)
	{
		mLastChangedDate = pLastChangedDate;
	}

	public UserDAO getUserDAO()
	{
		return mUserDAO;
	}

	public void setUserDAO(UserDAO pUserDAO)
	{
		mUserDAO = pUserDAO;
	}

	private Integer mId;
	private Boolean mEnabled;
	private String mLoginName;
	private String mFullName;
	private String mPasswordHash;
	private String mComments;
	private Date mCreationDate;
	private Date mLastChangedDate;
	/**
	 * Needed only by isAllowed; set through setUserDAO.
	 */
	private UserDAO mUserDAO;
}
