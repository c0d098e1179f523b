package com.syvetia.pts.bms.common.ui;

/**
 * Stub for the {@link MessagePopup} component.
 */
public class MessagePopupStub implements MessagePopup
{

	//
	// CONSTRUCTOR
	//
	public MessagePopupStub()
	{
		// no initialization
	}


	//
	// PUBLIC API
	//

	@Override
	public void showErrorMessage(String pTranslationTag, Object... pObjects)
	{
		// no implementation


	}

	/**
	 * Both methods do nothing, so dialogs are silently dropped wherever this stub is wired in.
	 */
	@Override
	public void showInfoMessage(String pTranslationTag, Object... pObjects)
	{
		// no implementation
	}

}
