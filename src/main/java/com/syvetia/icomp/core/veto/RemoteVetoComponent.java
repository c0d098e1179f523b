package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;

/**
 * This is the component representing the {@link RemoteVeto} interface.
 */
public class RemoteVetoComponent extends AbstractComponent implements
	RemoteVetoBackend
{
	/**
	 * {@code true} if the under-laying resource is authorized.
	 */
	@ComponentProperty(definition = "Veto.Authorized")
	private boolean mAuthorized;
	
	@Override
	@ComponentPropertyGetter
	public boolean isAuthorized()
	{
		return mAuthorized;
	}
	
	@Override
	public void setAuthorized(boolean pAuthorized)
	{
		// The old value is kept so the change event carries both values.
		final boolean mAuthorized = this.mAuthorized;
		this.mAuthorized = pAuthorized;
		// The event also fires when the value is unchanged; whether listeners see it depends on
		// firePropertyChange.
		firePropertyChange(RemoteVeto.AUTHORIZED_PROPERTY, mAuthorized,
			pAuthorized);
	}
}
