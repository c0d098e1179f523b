/*
 * Forwards both message calls through proxyRequest by method name, passing the tag and the varargs
 * array as separate arguments.
 */
package com.syvetia.pts.bms.common.ui;

import com.syvetia.icomp.core.component.AbstractProxy;

public class MessagePopupProxy extends AbstractProxy implements MessagePopup
{

	@Override
	public void showErrorMessage(String pMessage, Object...pObjects)
	{
		proxyRequest("showErrorMessage", pMessage, pObjects);
	}

	@Override
	public void showInfoMessage(String pMessage, Object...pObjects)
	{
		proxyRequest("showInfoMessage", pMessage, pObjects);
	}
}
