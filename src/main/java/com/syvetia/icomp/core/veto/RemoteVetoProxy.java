package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentProperty;

/**
 * This implementation of the remote veto interface is a proxy. It
 * can only be read the way it is set elsewhere.
 */
public class RemoteVetoProxy extends AbstractProxy implements RemoteVeto
{
	/**
	 * {@code true} if the under-laying resource is authorized.
	 */
	@ComponentProperty(definition = "Veto.Authorized")
	private boolean mAuthorized;
	
	@Override
	public boolean isAuthorized()
	{
		// The value is only ever filled from elsewhere through the component property; this class
		// never writes it.
		return mAuthorized;
	}
}
