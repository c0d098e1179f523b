package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentProperty;

/**
 * This implementation of the veto interface is a proxy. Authorization
 * requests are forwarded, the authorized status is read the way it is set
 * elsewhere.
 */
public class VetoProxy extends AbstractProxy implements Veto
{
	/**
	 * {@code true} if the under-laying resource is authorized.
	 */
	@ComponentProperty(definition = "Veto.Authorized")
	private boolean mAuthorized;
	
	@Override
	public void authorize(String pOriginId)
	{
		// The request is forwarded by method name, so the name must match the remote method.
		proxyRequest("authorize", pOriginId);
	}
	
	@Override
	public void unauthorize(String pOriginId)
	{
		proxyRequest("unauthorize", pOriginId);
	}
	
	@Override
	public boolean isAuthorized()
	{
		// Filled from the remote side through the component property, so it may lag behind a
		// request just sent.
		return mAuthorized;
	}
}
