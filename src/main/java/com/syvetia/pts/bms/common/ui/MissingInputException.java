/*
 * Checked exception whose message is built by formatting the missing field name into a fixed
 * template, optionally keeping a cause.
 */
package com.syvetia.pts.bms.common.ui;

public class MissingInputException
extends Exception
{

	//
	// CONSTRUCTORS
	//
	public MissingInputException(String pMissingField)
	{
		// For example, "port" gives "Required input not defined: port".
		super(String.format(MESSAGE_FORMAT, pMissingField));
	}
	
	public MissingInputException(String pMissingField, Throwable pCause)
	{
		super(String.format(MESSAGE_FORMAT, pMissingField), pCause);
	}
	
	//
	// STATIC DATA
	//
	private static final long serialVersionUID = -6615173479112952096L;
	
	private static final String MESSAGE_FORMAT = "Required input not defined: %s";
	
	
}
