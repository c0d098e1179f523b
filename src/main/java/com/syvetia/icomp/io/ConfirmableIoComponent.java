/*
 * Gates an IoComponent's event handling on a confirmation flag. A ConfirmationEvent sets the flag,
 * publishes it as a boolean property when one is configured, and stops the component when false.
 * While unconfirmed, SetPropertiesEvents are dropped and TimeEvents pass only while
 * isFirstAcquisition() is true. All other events reach the base class.
 */
package com.syvetia.icomp.io;

import com.syvetia.icomp.core.event.ConfirmationEvent;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SetPropertiesEvent;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;

import java.util.Set;
import java.util.TreeSet;

/**
 * Implementation of a IoComponent that is waiting for a ConfirmationEvent to confirm its communication service.<br>
 * Polling is enabled ONLY if the ConfirmationEvent has been received.<br>
 *  
 */
public class ConfirmableIoComponent extends IoComponent
{	
	
	
	public void setServiceConfirmedProperty(PropertyInfo pServiceConfirmedProperty)
	{
		// Null is accepted and turns publishing off; otherwise the property must be boolean-typed.
		Assert.isTrue(pServiceConfirmedProperty == null || pServiceConfirmedProperty.getDefinition().getType() == PropertyDefinition.Type.BOOLEAN, 
				"The service confirmed property is not valid.");
		
		mServiceConfirmedProperty = pServiceConfirmedProperty;
	}
	

	protected void fireServiceConfirmed()
	{
		if (mServiceConfirmedProperty != null)
		{
			Set<Property<?>> properties = new TreeSet<Property<?>>();
			// The property carries the current flag, so callers set mConfirmed before calling
			// this.
			properties.add(mServiceConfirmedProperty.getDefinition().createProperty(mConfirmed));
			mEventBus.publish(mEventFactory.createPropertiesChangedEvent(mServiceConfirmedProperty.getOwner(), properties));
		}
	}

	@Override
	protected void doProcess(Event pEvent)
	{
		if (pEvent instanceof ConfirmationEvent)
		{
			// The ConfirmationEvent is not consumed here; it still falls through to
			// super.doProcess.
			processConfirmation(((ConfirmationEvent)pEvent).isConfirmed());
		}
		
		/* Do nothing if not confirmed. */
		if (pEvent instanceof SetPropertiesEvent && !mConfirmed)
		{
			getLogger().info("Not processing SetProperties event because the component is not confirmed.");
			return;
		}
		/* Only process a time event without confirmation if it is the first one. */
		if (pEvent instanceof TimeEvent && (!mConfirmed && !isFirstAcquisition()))
		{
			getLogger().debug("Not processing TimeEvent event because the component is not confirmed.");
			return;
		}
		super.doProcess(pEvent);		
	}
	
	private void processConfirmation(boolean pConfirmed)
	{
		mConfirmed = pConfirmed;
		fireServiceConfirmed();
		if (pConfirmed)
		{
			Logger.getLogger().info("%s service is confirmed", getName());					
		}
		else
		{
			Logger.getLogger().error("%s service is not confirmed -> stop", getName());
			// Stopping comes after the property change has been published.
			stop();
		}		
	}

	private boolean mConfirmed = false;

	private PropertyInfo mServiceConfirmedProperty;
}
