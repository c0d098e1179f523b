/*
 * Stores and reads snouts through iBATIS SQL map statements in the SnoutManagement namespace,
 * using Spring's SqlMapClientTemplate. Type lookups answer ERROR for an empty id, a zero code or
 * no matching row. createSnout inserts a row and then reads it back through getSnout. createSnout
 * and deleteSnout catch DataAccessException and pass it to mExceptionHandler, which is
 * ExceptionHandlers.DEFAULT until setExceptionHandler replaces it.
 */
package com.syvetia.pts.snoutManagement.impl;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.handler.ExceptionHandler;
import com.syvetia.icomp.core.util.handler.ExceptionHandlers;
import com.syvetia.pts.snoutManagement.api.SnoutType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.orm.ibatis.support.SqlMapClientDaoSupport;

public class SnoutDAOImpl extends SqlMapClientDaoSupport implements AdvancedSnoutDAO {

	@SuppressWarnings("unchecked")
	@Override
	public Snout getSnout(String pId, long pEbuttonCode) {
		// The map keys must match the parameter names used by the SnoutManagement.getSnout
		// statement.
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", pId);
		parameters.put("ebuttonCode", pEbuttonCode);
		return (Snout) getSqlMapClientTemplate().queryForObject("SnoutManagement.getSnout", parameters);
	}
	
	@Override
	public SnoutType getSnoutTypeById(String pId) {
		Assert.notNull(pId, "The Id of a snout cannot be null");

		// no snout
		if (pId.equals("")) return SnoutType.ERROR;
		// If several rows match, only the first row's type is returned.
		List<?> snoutTypes = getSqlMapClientTemplate().queryForList("SnoutManagement.getSnoutTypeById", 
		        pId);
		if (snoutTypes.size() == 0)
			return SnoutType.ERROR;
		else
			return (SnoutType) snoutTypes.get(0);
	}

	@Override
	public SnoutType getSnoutTypeByEbuttonCode(long pEbuttonCode) {
		// no snout
		if (0 == pEbuttonCode)
			return SnoutType.ERROR;
		// The long argument is autoboxed, and the same zero check as in the id lookup applies
		// before the query.
		List<?> snoutTypes = getSqlMapClientTemplate().queryForList("SnoutManagement.getSnoutTypeByEbuttonCode", pEbuttonCode);
		if (snoutTypes.size() == 0)
			return SnoutType.ERROR;
		else
			return (SnoutType) snoutTypes.get(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Snout> listAllSnouts() {
		List<Snout> snoutList = new ArrayList<Snout>();
		// Each row is cast to Snout and copied into a new list, so callers get a list they can
		// modify.
		for(Object snout : (List<Snout>) getSqlMapClientTemplate().queryForList("SnoutManagement.getAllSnouts"))
		{
			snoutList.add((Snout)snout);
		}
		return snoutList;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Snout createSnout(SnoutType pType, String pId, long pEbuttonCode, String pCurrentUser) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("type", pType);
		parameters.put("id", pId);
		parameters.put("ebuttonCode", pEbuttonCode); 
		parameters.put("currentUser", pCurrentUser);
		try {
			getSqlMapClientTemplate().insert("SnoutManagement.createSnout", parameters);
			// Reading the row back returns what the database actually stored. A
			// DataAccessException thrown by this read is also caught below.
			return getSnout(pId, pEbuttonCode);
		} catch (DataAccessException e) {
			mExceptionHandler.handle(this, "DataAccessException in createSnout", e);
		}
		return null;
	}
	
	@Override
	public boolean deleteSnout(String pId, long pEbuttonCode) {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("id", pId);
		parameters.put("ebuttonCode", pEbuttonCode); 
		try {
			// fails with a DataAccessException unless exactly one row is deleted
			getSqlMapClientTemplate().delete("SnoutManagement.deleteSnout", parameters, 1);
			return true;
		} catch (DataAccessException e) {
			mExceptionHandler.handle(this, "DataAccessException in deleteSnout", e);
			// Reached on any database error, including a delete that matched zero rows or more
			// than one row, after the handler has run.
			return false;
		}
	}

	/**
	 * Sets the exception handler.
	 * 
	 * @param pExceptionHandler the exception handler, not null.
	 */
	public void setExceptionHandler(ExceptionHandler pExceptionHandler) {
		// Rejecting null keeps mExceptionHandler usable in the catch blocks above.
		Assert.notNull(pExceptionHandler, "The handler may not be null.");
		mExceptionHandler = pExceptionHandler;
	}
	
	/**
	 * Error handler with default behavior to be used in case a handler has not been registered.
	 */
	private ExceptionHandler mExceptionHandler;
	{
		// This instance initializer runs at construction, so a handler exists before any setter
		// call.
		mExceptionHandler = ExceptionHandlers.DEFAULT;
	}
}
