/*
 * Logs a user in by looking them up by name through the user DAO, checking the password and
 * enabled flag, then checking each right the session type needs against the DAO. On success it
 * publishes login events and returns the user. The DAO, rights map and publisher are set through
 * the setters, and login reads all three.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icompx.smi.SmiPublisher;
import com.syvetia.icompx.userrights.api.BadCredentialException;
import com.syvetia.icompx.userrights.api.InsufficientRightsException;
import com.syvetia.icompx.userrights.api.LoginSession;
import com.syvetia.icompx.userrights.api.User;
import com.syvetia.icompx.userrights.api.UserAccess;
import com.syvetia.icompx.userrights.api.UserDAO;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.MetaDataAccessException;

public class UserAccessImpl implements UserAccess
{


	public UserAccessImpl()
	{
	}

	@Required
	public void setUserDAO(UserDAO pUserDAO)
	{
		mUserDAO = pUserDAO;
	}

	@Required
	public void setNeededRights(Map<LoginSession, List<String>> pNeededRights)
	{
		mNeededRights = pNeededRights;
	}

	/**
	 * Checks run in a fixed order: unknown name, wrong password, disabled account. Each of these
	 * throws the same BadCredentialException, so a caller cannot tell them apart; only the log
	 * line differs.
	 */
	public User login(String pUserName, String pPassword, LoginSession pSession)
		throws BadCredentialException, InsufficientRightsException, MetaDataAccessException,
		DataAccessException
	{
		User u = mUserDAO.findByName(pUserName);
		if (u == null)
		{
			mLogger.warn("Could not log user %s. Unknown user.", pUserName);
			throw new BadCredentialException();
		}

		if (!u.isPasswordValid(pPassword))
		{
			mLogger.warn("Could not log user %s. Invalid password provided.", pUserName);
			throw new BadCredentialException();
		}

		if (!u.isEnabled())
		{
			mLogger.warn("Could not log user %s. User is disabled.", pUserName);
			throw new BadCredentialException();
		}

		// A session with no entry in the map needs no rights, so the loop is skipped.
		List<String> neededRights = mNeededRights.get(pSession);
		if (neededRights != null)
		{
			for (String right : neededRights)
			{
				// Rights are checked in list order, and the first one missing ends the login with
				// that right's name.
				if (!mUserDAO.hasRight(u.getId(), right))
				{
					mLogger.warn("Could not log user %s. User does not have right %s.", pUserName,
					             right);
					throw new InsufficientRightsException(right);
				}
			}
		}

		// Events are published only when both a publisher and a session are present.
		if (mSmiPublisher != null && pSession != null)
		{
			mSmiPublisher.publish("login", null, "user", u.getLoginName());
			mSmiPublisher.publish("login", null, "session", pSession.toString());
		}
		return u;
	}

	/**
	 * Logging out only writes a log line.
	 */
	public void logout(User pUser)
	{
		mLogger.info("User %s logged out.", pUser.getLoginName());
	}

	@Required
	public void setSmiPublisher(SmiPublisher pSmiPublisher)
	{
		mSmiPublisher = pSmiPublisher;
	}

	private final Logger mLogger = Logger.getLogger(UserAccessImpl.class);
	private UserDAO mUserDAO;
	private Map<LoginSession, List<String>> mNeededRights;
	private SmiPublisher mSmiPublisher;

}
