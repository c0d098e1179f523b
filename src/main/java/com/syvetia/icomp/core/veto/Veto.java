package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * A veto is a component providing authorization or deny of resources.
 */
public interface Veto extends PropertyChangeProvider
{
	/**
	 * The name of the {@code authorized} property.
	 */
	public static final String AUTHORIZED_PROPERTY = "authorized";
	
	/**
	 * Authorize the given resource.
	 * 
	 * @param pOriginId
	 * 		The id of the resource to authorize.
	 */
	void authorize(String pOriginId);
	
	/**
	 * Unauthorize the given resource. Using this method the given resource
	 * tells this component it is not authorized.
	 * 
	 * @param pOriginId
	 * 		The id of the resource not to authorize.
	 */
	void unauthorize(String pOriginId);
	
	/**
	 * Returns {@code true} if the veto is currently authorized.
	 * 
	 * @return
	 * 		{@code true} if the veto is authorized.
	 */
	boolean isAuthorized();
}
