/*
 * Swing table model that shows one User per row in six columns: login name, full name, comments,
 * enabled flag, creation date and last-changed date. Header texts are looked up in a resource
 * dictionary by key. Only the enabled column can be edited, and edits are passed to the subclass
 * through enableUser.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icompx.ui.i18n.ResourceDictionary;
import com.syvetia.icompx.ui.util.ResourceManager;
import com.syvetia.icompx.userrights.api.User;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Take care: This class requires a localization file called userRights_*.properties containing the
 * descriptions of the data fields of this class!
 */
abstract public class AbstractUserTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	/**
	 * These indexes must match the order of the keys in mColumnNames.
	 */
	final private static int LOGIN_NAME_COLUMN = 0;
	final private static int FULL_NAME_COLUMN = 1;
	final private static int DESCRIPTION_COLUMN = 2;
	final private static int ENABLED_COLUMN = 3;
	final private static int CREATION_DATE_COLUMN = 4;
	final private static int LAST_CHANEGD_DATE_COLUMN = 5;

	final private List<User> mUserList = new ArrayList<User>();
	final private String[] mColumnNames;
	final private ResourceDictionary mDictionary;

	protected AbstractUserTableModel()
	{
		// localization stuff
		mDictionary = ResourceManager.getInstance().getDictionary("icompx/userrights/userRights");
		// Keys, not texts: getColumnName translates them on each call, and the array length (6)
		// gives the column count.
		mColumnNames = new String[] {
			"icomp.extensions.user.name"
			, "icomp.extensions.user.fullName"
			, "icomp.extensions.user.description"
			, "icomp.extensions.user.enabled"
			, "icomp.extensions.user.creationDate"
			, "icomp.extensions.user.lastChangedDate" };
	}

	public void setUserList(List<User> pUserList)
	{
		mUserList.clear();
		// Copies the elements, so later changes to the caller's list do not alter the rows.
		mUserList.addAll(pUserList);
		fireTableDataChanged();
	}

	public User getUser(int pRowIndex)
	{
		return mUserList.get(pRowIndex);
	}

	public void setUser(int pRowIndex, User pUser)
	{
		mUserList.set(pRowIndex, pUser);
		// Redraws only the replaced row.
		fireTableRowsUpdated(pRowIndex, pRowIndex);
	}

	@Override
	public int getColumnCount()
	{
		return mColumnNames.length;
	}

	@Override
	public int getRowCount()
	{
		return mUserList.size();
	}

	@Override
	public String getColumnName(int pColumn)
	{
		return mDictionary.getString(mColumnNames[pColumn]);
	}

	@Override
	public Class<?> getColumnClass(int pColumnIndex)
	{
		// Boolean.class lets JTable show the enabled flag as a check box; the dates are formatted
		// to text in getValueAt, so String fits them.
		return (pColumnIndex == ENABLED_COLUMN) ? Boolean.class : String.class;
	}

	@Override
	public Object getValueAt(int pRowIndex, int pColumnIndex)
	{
		User user = mUserList.get(pRowIndex);
		switch (pColumnIndex)
		{
			case LOGIN_NAME_COLUMN:
				return user.getLoginName();
			case FULL_NAME_COLUMN:
				return user.getFullName();
			case DESCRIPTION_COLUMN:
				return user.getComments();
			case ENABLED_COLUMN:
				return user.isEnabled();
			case CREATION_DATE_COLUMN:
				// Uses the default locale's medium date style.
				return DateFormat.getDateInstance(DateFormat.MEDIUM).format(
					user.getCreationDate());
			case LAST_CHANEGD_DATE_COLUMN:
				return DateFormat.getDateInstance(DateFormat.MEDIUM).format(
					user.getLastChangedDate());
			default:
				// Column indexes outside 0 to 5 give an empty cell.
				return "";
		}
	}

	@Override
	public boolean isCellEditable(int pRowIndex, int pColumnIndex)
	{
		return pColumnIndex == ENABLED_COLUMN;
	}

	@Override
	public void setValueAt(Object pValue, int pRowIndex, int pColumnIndex)
	{
		if (pColumnIndex == ENABLED_COLUMN)
		{
			// The value is cast to Boolean and unboxed for enableUser. The update event then makes
			// the table read the cell again, so it shows whatever isEnabled now returns.
			enableUser(pRowIndex, mUserList.get(pRowIndex), (Boolean) pValue);
			this.fireTableCellUpdated(pRowIndex, pColumnIndex);
		}
	}

	/**
	 * The model changes nothing itself. The check box only changes if this method changes the
	 * User, or replaces it through setUser.
	 */
	abstract protected void enableUser(int pRowIndex, User pUser, boolean pEnable);
}
