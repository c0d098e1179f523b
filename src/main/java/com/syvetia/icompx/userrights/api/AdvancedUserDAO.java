package com.syvetia.icompx.userrights.api;

import java.util.List;

/**
 * DAO interface for a user. This interface extends the simple {@link UserDAO} interface with some
 * additional operation, listing all user, etc.
 */

public interface AdvancedUserDAO extends UserDAO
{

	/**
	 * Adds listing, creation, update and granting operations to UserDAO. Users and rights are
	 * addressed by numeric id and right mnemonic.
	 */
	public List<User> listAllUsers();

	public List<Right> listAllRights();

	/**
	 * Returns right mnemonics, while listUserGrants returns the grant objects.
	 */
	public List<String> listUserRights(int pId);

	public List<Grant> listUserGrants(int pId);

	public User createUser(String pLoginName, String pPassword, String pFullName, String pComments);

	public boolean updateUserPassword(int pId, String pPassword);

	public boolean updateUserFullName(int pId, String pFullName);

	public boolean updateUserComments(int pId, String pComments);

	public boolean enableUser(int pId, boolean pEnable);

	public boolean grantRight(int pId, String pRight);

	public boolean cancelRight(int pId, String pRight);
}
