package com.syvetia.icompx.userrights.api;

import java.util.Date;

/**
 * Defines a granting for a certain right and a certain user
 */
public interface Grant
{

	/**
	 * Names the right that this grant refers to.
	 */
	public String getMnemonic();

	public Boolean isGranted();

	public Date getGrantedDate();

}
