package com.syvetia.icompx.ui.widget;

import javax.swing.DefaultComboBoxModel;

public class InfoComboBoxModel extends DefaultComboBoxModel {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Adds the given info and makes that it is shown.
	 * @param pInfo the info
	 */
	public void addInfo(Info pInfo) {
		// Selecting right after adding makes the newest entry the one shown; duplicates are added
		// again, not merged.
		addElement(pInfo);
		setSelectedItem(pInfo);
	}
	
	//---------------------------------------------------------------------	
	
	public interface Info {
		/**
		 * @return the severity level of the information,
		 * indicating how it should be presented to the user.
		 */
		Severity getSeverity();

		/**
		 * @return the localized message
		 */
		String getMessage();

		/**
		 * Returns the message arguments.
		 *
		 * @return the message arguments
		 */
		Object[] getParams();
	}
	
	//---------------------------------------------------------------------	
	
	public enum Severity {
		INFO, WARNING, ERROR;		
	}
}
