package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.util.Assert;

/**
 * This component is a delegate for a veto.
 */
public class VetoDelegate extends AbstractComponent implements Veto
{
	/**
	 * {@code true} if the under-laying resource is authorized.
	 */
	@ComponentProperty(definition = "Veto.Authorized")
	private boolean mAuthorized;
	/**
	 * The veto for delegating.
	 */
	private Veto mDelegate;
	
	@Override
	@ComponentMethod
	public void authorize(String pOriginId)
	{
		// The caller's callback is handed on so the delegate's reply reaches the original caller.
		Callbacks.set(getCallback());
		mDelegate.authorize(pOriginId);
	}
	
	@Override
	@ComponentMethod
	public void unauthorize(String pOriginId)
	{
		Callbacks.set(getCallback());
		mDelegate.unauthorize(pOriginId);
	}
	
	@Override
	@ComponentPropertyGetter
	public boolean isAuthorized()
	{
		return mAuthorized;
	}
	
	/**
	 * Called when the authorized property changes.
	 * 
	 * @param pDelegate
	 * 		The delegate that fired the property change.
	 * @param pNewValue
	 * 		The new value.
	 */
	@ProxyPropertyChange(Veto.AUTHORIZED_PROPERTY)
	protected void onAuthorized(Veto pDelegate, boolean pNewValue)
	{
		// Events from an earlier delegate, still pending after replacement, are ignored.
		if (pDelegate != mDelegate) return;
		final boolean mAuthorized = this.mAuthorized;
		this.mAuthorized = pNewValue;
		firePropertyChange(Veto.AUTHORIZED_PROPERTY, mAuthorized, pNewValue);
	}
	
	/**
	 * Set the delegate.
	 * 
	 * @param pDelegate
	 * 		The delegate to set.
	 */
	public void setDelegate(Veto pDelegate)
	{
		Assert.notNull(pDelegate, "The delegate may not be null.");
		// The listener is moved from the old to the new delegate so only one delegate feeds this
		// component.
		removeListenerIfNotNull(mDelegate);
		mDelegate = pDelegate;
		addListenerIfNotNull(mDelegate);
		// Copies the new delegate's status at once and fires a change, as later updates arrive
		// only through events.
		onAuthorized(mDelegate, mDelegate.isAuthorized());
	}
}
