/*
 * Implements user and right data access through Spring's SqlMapClientTemplate, using named
 * statements in the UserAndRight namespace. Users loaded by find, findByName or listAllUsers are
 * cast to UserImpl and given a reference back to this DAO before they are returned. Write methods
 * build parameter maps and hash passwords through PasswordUtil. They catch DataAccessException,
 * pass it to mExceptionHandler and return false or null instead of throwing, while read methods
 * let exceptions propagate.
 */
package com.syvetia.icompx.userrights.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.ExceptionHandlers;
import com.syvetia.icompx.userrights.api.AdvancedUserDAO;
import com.syvetia.icompx.userrights.api.Grant;
import com.syvetia.icompx.userrights.api.Right;
import com.syvetia.icompx.userrights.api.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

/**
 * SqlMapClient based implementation of {@link AdvancedUserDAO}.
 */

public class UserDAOImpl extends SqlMapClientDaoSupport implements AdvancedUserDAO
{


	/**
	 * Replaces the handler that every write method calls on failure. The argument is checked by
	 * Assert.notNull before the field is replaced.
	 */
	public void setExceptionHandler(ExceptionHandler pExceptionHandler)
	{
		Assert.notNull(pExceptionHandler, "The handler may not be null.");
		mExceptionHandler = pExceptionHandler;
	}

	public User find(int pId)
	{
		UserImpl user =
			(UserImpl) getSqlMapClientTemplate().queryForObject("UserAndRight.getUserById", pId);
		// When no row matches, the result is null and the back reference is skipped.
		if (user != null)
			user.setUserDAO(this);
		return user;
	}

	public User findByName(String pName)
	{
		UserImpl user =
			(UserImpl) getSqlMapClientTemplate().queryForObject("UserAndRight.getUserByName",
			                                                    pName);
		if (user != null)
			user.setUserDAO(this);
		return user;
	}

	public boolean hasRight(int pUserId, String pRight)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pUserId);
		parameters.put("right", pRight);
		Integer count =
			(Integer) getSqlMapClientTemplate().queryForObject("UserAndRight.userHasRight",
			                                                   parameters);
		// Any positive count counts as holding the right: a count of 2 gives true, just like a
		// count of 1. A null result from the statement would throw here.
		return count.intValue() > 0;
	}

	public List<User> listAllUsers()
	{
		List<User> userList = new ArrayList<User>();
		// Every row is cast to UserImpl, so a row of another type throws ClassCastException before
		// any list is returned.
		for (Object o : getSqlMapClientTemplate().queryForList("UserAndRight.getAllUser"))
		{
			((UserImpl) o).setUserDAO(this);
			userList.add((User) o);
		}
		return userList;
	}

	public List<Right> listAllRights()
	{
		List<Right> rightList = new ArrayList<Right>();
		for (Object o : getSqlMapClientTemplate().queryForList("UserAndRight.getAllRight"))
		{
			rightList.add((Right) o);
		}
		return rightList;
	}

	public List<String> listUserRights(int pId)
	{
		List<String> rightList = new ArrayList<String>();
		// The mnemonics come out in the order the grant query returns them, duplicates included.
		for (Grant grant : listUserGrants(pId))
		{
			rightList.add(grant.getMnemonic());
		}
		return rightList;
	}

	public List<Grant> listUserGrants(int pId)
	{
		// The list comes back unchecked, so a row that is not a Grant fails only where a caller
		// reads it as one.
		return getSqlMapClientTemplate()
			.queryForList("UserAndRight.getRightByUserId", Integer.valueOf(pId));
	}

	public User createUser(String pLoginName, String pPassword, String pFullName, String pComments)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("loginName", pLoginName);
		parameters.put("passwordHash", PasswordUtil.getPasswordHash(pPassword));
		parameters.put("fullName", pFullName);
		parameters.put("comments", pComments);
		parameters.put("enabled", Boolean.TRUE);
		try
		{
			// The insert result is ignored. The user is read back by login name so the caller
			// receives its stored id. An exception from that lookup is also caught below and turns
			// into null.
			getSqlMapClientTemplate().insert("UserAndRight.createUser", parameters);
			return findByName(pLoginName);
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in createUser", e);
			return null;
		}
	}

	public boolean updateUserPassword(int pId, String pPassword)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("passwordHash", PasswordUtil.getPasswordHash(pPassword));
		try
		{
			// The update count is ignored, so an unknown id such as 999 still returns true.
			// enableUser instead returns false for the same id.
			getSqlMapClientTemplate().update("UserAndRight.changeUserPassword", parameters);
			return true;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in updateUserPassword", e);
			return false;
		}
	}

	public boolean updateUserFullName(int pId, String pName)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("fullName", pName);
		try
		{
			getSqlMapClientTemplate().update("UserAndRight.changeUserFullName", parameters);
			return true;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in updateUserFullName", e);
			return false;
		}
	}

	public boolean updateUserComments(int pId, String pComments)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("comments", pComments);
		try
		{
			getSqlMapClientTemplate().update("UserAndRight.changeUserComments", parameters);
			return true;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in updateUserComments", e);
			return false;
		}
	}

	public boolean enableUser(int pId, boolean pEnable)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("enable", pEnable);
		try
		{
			// True only when the statement reports at least one changed row.
			return getSqlMapClientTemplate()
				.update("UserAndRight.changeUserEnable", parameters) > 0;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in enableUser", e);
			return false;
		}
	}

	public boolean grantRight(int pId, String pRight)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("right", pRight);
		try
		{
			// True once the insert returns. A DataAccessException from the database goes to the
			// handler and gives false.
			getSqlMapClientTemplate().insert("UserAndRight.grantUserRight", parameters);
			return true;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in grantRight", e);
			return false;
		}
	}

	public boolean cancelRight(int pId, String pRight)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("userId", pId);
		parameters.put("right", pRight);
		try
		{
			// The delete count is ignored, so removing a right the user never had still returns
			// true.
			getSqlMapClientTemplate().delete("UserAndRight.cancelUserRight", parameters);
			return true;
		}
		catch(DataAccessException e)
		{
			mExceptionHandler.handle(this, "DataAccessException in cancelRight", e);
			return false;
		}
	}

	/**
	 * Starts as ExceptionHandlers.DEFAULT, so the write methods have a handler even if
	 * setExceptionHandler is never called.
	 */
	private ExceptionHandler mExceptionHandler = ExceptionHandlers.DEFAULT;
}
