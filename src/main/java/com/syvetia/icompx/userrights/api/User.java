/*
 * Read-only view of a user account: identity, enabled flag, names, comments and timestamps, plus
 * tests of a password and of a right mnemonic.
 */
package com.syvetia.icompx.userrights.api;

import java.util.Date;

/**
 * Defines a user entity
 */
public interface User
{

	public Integer getId();

	public boolean isEnabled();

	public String getLoginName();

	public String getFullName();

	public String getComments();

	public boolean isPasswordValid(String pPassword);

	public boolean isAllowed(String pMnemonic);

	public Date getCreationDate();

	public Date getLastChangedDate();

}
