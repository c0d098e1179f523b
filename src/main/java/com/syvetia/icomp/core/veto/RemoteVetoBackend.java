package com.syvetia.icomp.core.veto;

/**
 * This interface allows manipulation of the remote veto.
 */
public interface RemoteVetoBackend extends RemoteVeto
{
	/**
	 * Call this method to set the authorization status.
	 * 
	 * @param pAuthorized
	 * 		{@code true} if the under-laying resource is authorized.
	 */
	public void setAuthorized(boolean pAuthorized);
}
