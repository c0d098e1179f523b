/*
 * Combines a configured set of boolean properties into one boolean summary property by AND or OR,
 * and publishes it on the event bus. processValues routes each incoming property either to
 * connection handling or to per-input state, then updateGlobalState recomputes the summary and
 * emits an event when it changes. Until every input has reported since start or the last
 * disconnect, the summary holds the default value. The setters and init must run before values
 * arrive; init checks the summary definition and infers the owner.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.AbstractEventReceiver;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.springframework.beans.BeanInstantiationException;
import org.springframework.beans.factory.annotation.Required;

public class BooleanPropertyAggregator extends AbstractEventReceiver
{
	public enum BooleanOperation {AND, OR};

	/**
	 * Used for each input and for the summary: mInitialized marks that a value has arrived since
	 * start or the last disconnect, and mValue holds that value after any negation.
	 */
	final class PropertyState
	{
		boolean mInitialized;
		boolean mValue;
		
		PropertyState()
		{
			mInitialized = false;
			mValue = false;
		}
		
		PropertyState(PropertyState pState)
		{
			mInitialized = pState.mInitialized;
			mValue = pState.mValue;
		}
	}

	/**
	 * On disconnect all inputs become uninitialized, so the summary falls back to the default
	 * until each one reports again.
	 */
	private void processConnected(boolean pConnected)
	{
		mConnected = pConnected;
		getLogger().info(getName()+": Received connected value : %s",pConnected);
		if (!pConnected)
		{
		    for (PropertyState value : mWatchedProperties.values()) value.mInitialized = false;
		}
	}
	
	/**
	 * Non-boolean properties and properties absent from the watched map are ignored; the lookup
	 * key is built from the event name and the property definition.
	 */
	private void processWatchedValues(String pName, Property<?> pProp)
	{
		if (pProp.getPropertyDefinition().getType() == PropertyDefinition.Type.BOOLEAN)
		{
			PropertyInfo info = new PropertyInfo(pName, pProp.getPropertyDefinition());
			boolean newValue = pProp.getBoolean();
			Boolean negate = mNegatesInputMap.get(info);
			// Only an explicit TRUE inverts the value; a missing entry means no negation.
			if (Boolean.TRUE.equals(negate)) newValue = !newValue;
			PropertyState prev = mWatchedProperties.get(info);
			if (prev != null)
			{
			    if (!prev.mInitialized)
			    {
                    prev.mInitialized = true;
                    getLogger().info(getName()+": Received initial value for %s : %s (negated:%s)", info.getDefinition().getName(), newValue, negate);
			    }
                else
                {
                    if (prev.mValue != newValue)
                    {
                        getLogger().info(getName()+": Received changed value for %s : %s (negated:%s)", info.getDefinition().getName(), newValue, negate);
                    }
                }
				prev.mValue = newValue;
			}
		}
	}
	
	@Override
	protected void processValues(String pName, Set<Property<?>> pProperties)
	{
		// Re-entry guard: a nested call made during processing returns at once and skips the
		// superclass call too.
		if (mReceiving) return;
		mReceiving = true;
		try
		{
			for (Property<?> prop : pProperties)
			{
				// Identity test: only the exact definition given to setConnectedPropDef counts as
				// the connection flag.
				if (prop.getPropertyDefinition() == mConnectedPropDef) processConnected(prop.getBoolean());
				else processWatchedValues(pName, prop);
			}
			updateGlobalState();
		}
		finally
		{
			// Cleared in finally so an exception cannot leave the guard set.
			mReceiving = false;
			super.processValues(pName, pProperties);
		}
	}

	@Override
	protected void processPublish()
	{
		super.processPublish();
		Set<Property<?>> set = new java.util.TreeSet<Property<?>>();
		set.add(mSummaryPropDef.createProperty(mGlobalState.mValue));
		getEventBus().publish(getEventFactory().createPropertiesValueEvent(getOwner(), set));
	}

	/**
	 * Starts from the operation's identity value (true for AND, false for OR) and folds in each
	 * input; the first uninitialized input stops the loop and substitutes the default. Example:
	 * AND over true and false gives false, while OR gives true; if one input had not reported, the
	 * result is the default and uninitialized. With no inputs the result is the identity value and
	 * initialized.
	 */
	private void updateGlobalState()
	{
		PropertyState newState = new PropertyState();
		newState.mInitialized = true;
		newState.mValue = (mBooleanOperation == BooleanOperation.AND);
		for (PropertyState value : mWatchedProperties.values())
		{
			if (!value.mInitialized) 
			{
				newState.mInitialized = false;
				newState.mValue = mDefaultValue;
				break;
			}
			else
			{
				if (mBooleanOperation == BooleanOperation.AND) newState.mValue &= value.mValue;
				else newState.mValue |= value.mValue;
			}
		}
		Set<Property<?>> set = new java.util.TreeSet<Property<?>>();
		set.add(mSummaryPropDef.createProperty(newState.mValue));
		// A changed event goes out only when the old and new states are both initialized and
		// differ. A shift in initialization sends a value event when gaining it and a changed
		// event when losing it; otherwise nothing is published here.
		if (newState.mInitialized && mGlobalState.mInitialized && mGlobalState.mValue != newState.mValue)
		{
			getLogger().info(getName()+": Global value state changed from %s to %s", mGlobalState.mValue, newState.mValue);
			getEventBus().publish(getEventFactory().createPropertiesChangedEvent(getOwner(), set));
		}
		else
		{
			if (mGlobalState.mInitialized != newState.mInitialized)
			{
				getLogger().info(getName()+": Global initialization state changed from %s to %s - Aggregated value is now %s", mGlobalState.mInitialized, newState.mInitialized, newState.mValue);
				if (newState.mInitialized)
				{
					getEventBus().publish(getEventFactory().createPropertiesValueEvent(getOwner(), set));
				}
				else
				{
					getEventBus().publish(getEventFactory().createPropertiesChangedEvent(getOwner(), set));
				}
			}
		}
		mGlobalState = newState;
	}

	Map<PropertyInfo, PropertyState> mWatchedProperties;
	
    @Required
    public void setWatchedProperties(Iterable<PropertyInfo> pProps)
    {
        // Each call replaces the map and so resets every input to uninitialized.
        mWatchedProperties = new TreeMap<PropertyInfo, PropertyState>();
        for (PropertyInfo info : pProps)
        {
            if (info.getDefinition().getType() != PropertyDefinition.Type.BOOLEAN) throw new IllegalArgumentException("Aggregated properties must be BOOLEAN");
            mWatchedProperties.put(info, new PropertyState());
        }
    }

    public Map<PropertyInfo, PropertyState> getProps()
    {
        return mWatchedProperties;
    }

	public void setInputNegateMap(Map<PropertyInfo, Boolean> pMap)
	{
        mNegatesInputMap.clear();
	    mNegatesInputMap.putAll(pMap);
	}

    @Override
	public String getOwner()
	{
		return mOwner;
	}
	
	public void setOwner(String pOwner)
	{
		mOwner = pOwner;
	}

	public PropertyDefinition getSummaryPropDef()
	{
		return mSummaryPropDef;
	}
	
	@Required
	public void setSummaryPropDef(PropertyDefinition pSummaryPropDef)
	{
		mSummaryPropDef = pSummaryPropDef;
	}

	public void setConnectedPropDef(PropertyDefinition pConnectedPropDef)
	{
		mConnectedPropDef = pConnectedPropDef;
		// With a connection property set, isConnected reports false until that property delivers
		// true.
		if (mConnectedPropDef != null) mConnected = false;
	}
	
	public boolean isConnected()
	{
		return mConnected;
	}

	public void setDefaultValue(boolean pValue)
	{
		if (mConnectedPropDef != null && mConnected)
			throw new IllegalStateException("Cannot set default value while already connected.");
		mDefaultValue = pValue;
		// Seeds the summary value so that processPublish, if called before any input reports,
		// publishes the default.
		mGlobalState.mValue = pValue;
	}
	
	public void setBooleanOperation(BooleanOperation pBooleanOperation)
	{
		mBooleanOperation = pBooleanOperation;
	}

	public void init()
	{
		if (mSummaryPropDef == null) throw new BeanInstantiationException(getClass(), "Unable to find summary property");
		else if (mSummaryPropDef.getType() != PropertyDefinition.Type.BOOLEAN) 
			throw new BeanInstantiationException(getClass(), "Summary property type must be BOOLEAN");
		// Without an explicit owner, all watched properties must share one owner, which then
		// becomes the owner; an empty watched set leaves it null.
		if (mOwner == null) for (PropertyInfo prop : mWatchedProperties.keySet())
		{
			if (mOwner == null) mOwner = prop.getOwner();
			else if (!mOwner.equals(prop.getOwner()))
				throw new BeanInstantiationException(getClass(), 
						"Cannot infer summary property owner. Watched properties owner is not unique.");
		}
	}

    private final Map<PropertyInfo, Boolean> mNegatesInputMap = new HashMap<PropertyInfo, Boolean>();

	PropertyState mGlobalState = new PropertyState();
	String mOwner;
	PropertyDefinition mSummaryPropDef;
	PropertyDefinition mConnectedPropDef;
	boolean mReceiving;
	boolean mConnected = true;
	boolean mDefaultValue = false;
	BooleanOperation mBooleanOperation = BooleanOperation.AND;
}
