package com.syvetia.icompx.userrights.api;

/**
 * DAO interface for a user, which forms the minimum set of operation.
 */

public interface UserDAO
{

	/**
	 * Lookups by id or login name. hasRight takes a right mnemonic.
	 */
	public User find(int pId);

	public User findByName(String pName);

	public boolean hasRight(int pUserId, String pRight);

}
