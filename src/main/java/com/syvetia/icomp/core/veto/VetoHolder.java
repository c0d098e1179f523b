package com.syvetia.icomp.core.veto;

import com.syvetia.icomp.core.container.Container;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This holder holds a veto origin and a veto. It listens to state changes
 * of the container and unauthorizes the origin at the veto as soon as the
 * container reaches the started state. The origin can also be authorized
 * and unauthorized explicitly.
 * 
 * The container must be set before the holder is used and should be kept
 * unchanged from that point of time.
 */
public class VetoHolder implements PropertyChangeListener
{
	/**
	 * The container the holder is part of.
	 */
	private Container mContainer;
	/**
	 * The veto to authorize.
	 */
	private Veto mVeto;
	/**
	 * The veto origin to authorize.
	 */
	private String mVetoOrigin;
	
	@Override
	public void propertyChange(PropertyChangeEvent pEvt)
	{
		// Only the "state" property of the held container is considered; events of other sources
		// are ignored.
		if ((pEvt.getSource() == mContainer)
			&& ("state".equals(pEvt.getPropertyName())))
			if (pEvt.getNewValue() == Container.State.STARTED) unauthorize();
	}
	
	/**
	 * Check if the container and the veto origin are set.
	 */
	public void checkHolder()
	{
		// The veto itself is not checked here; it must still be set before authorize or
		// unauthorize is called.
		Assert.state(mContainer != null, "The container has not been set.");
		Assert.state(mVetoOrigin != null, "The veto origin has not been set.");
	}
	
	/**
	 * Authorize the veto for the origin.
	 */
	public void authorize()
	{
		mVeto.authorize(mVetoOrigin);
	}
	
	/**
	 * Unauthorize the veto for the given origin.
	 */
	public void unauthorize()
	{
		mVeto.unauthorize(mVetoOrigin);
	}
	
	/**
	 * Set the veto.
	 * 
	 * @param pVeto
	 * 		The veto to set.
	 */
	public void setVeto(Veto pVeto)
	{
		Assert.notNull(pVeto, "The veto may not be null.");
		mVeto = pVeto;
	}
	
	/**
	 * Set the veto origin.
	 * 
	 * @param pVetoOrigin
	 * 		The veto origin to set.
	 */
	public void setVetoOrigin(String pVetoOrigin)
	{
		Assert.notNull(pVetoOrigin, "The origin may not be null.");
		mVetoOrigin = pVetoOrigin;
	}
	
	/**
	 * Set the container.
	 * 
	 * @param pContainer
	 * 		The container to set.
	 */
	public void setContainer(Container pContainer)
	{
		Assert.notNull(pContainer, "The container may not be null.");
		// The listener is moved so only state changes of the current container are followed.
		if (mContainer != null) mContainer.removePropertyChangeListener(this);
		mContainer = pContainer;
		mContainer.addPropertyChangeListener(this);
	}
}
