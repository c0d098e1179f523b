package com.syvetia.pts.bms.common.ui;

import org.springframework.util.Assert;

/**
 * Not a component, but a helper class to display info or error messages.
 */
public class MessagePopupHelper
{

	//
	// CONSTRUCTOR
	//
	// Private constructor to provide only static methods
	private MessagePopupHelper()
	{

	}

	//
	// PUBLIC FACILITATORS
	//
	public static MessagePopup getMessagePopup()
	{
		// Fails fast when nothing has been injected yet, instead of returning null to the caller.
		Assert.notNull(mMessagePopup, "MessagePopup instance has not been set through SPRING !");
		return mMessagePopup;
	}

	public static void setMessagePopup(MessagePopup pMessagePopup)
	{
		Assert.notNull(pMessagePopup, "MessagePopup instance should not be null !");
		// Only one shared instance is held; each call replaces it for every later caller.
		mMessagePopup = pMessagePopup;
	}

	//
	// PRIVATE DATA
	//
	private static MessagePopup mMessagePopup;


}
