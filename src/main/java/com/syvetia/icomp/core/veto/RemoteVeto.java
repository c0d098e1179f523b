package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * The interface of the remote veto component. This interface is implemented
 * by both the component (meaning this is the general view on the veto) as
 * well as the proxy.
 */
public interface RemoteVeto extends PropertyChangeProvider
{
	/**
	 * The name of the {@code authorized} property.
	 */
	public static final String AUTHORIZED_PROPERTY = "authorized";
	
	/**
	 * Returns {@code true} if the veto is currently authorized.
	 * 
	 * @return
	 * 		{@code true} if the veto is authorized.
	 */
	public boolean isAuthorized();
}
