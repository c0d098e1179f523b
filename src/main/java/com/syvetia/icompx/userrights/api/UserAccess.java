/*
 * Entry point that checks a user name and password for a given session kind and returns the user.
 * It also logs that user out.
 */
package com.syvetia.icompx.userrights.api;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.support.MetaDataAccessException;

public interface UserAccess
{

	public User login(String pUserName, String pPassword, LoginSession pSession)
		throws BadCredentialException, InsufficientRightsException, MetaDataAccessException,
		DataAccessException;

	public void logout(User pUser);

}
