/*
 * Properties-changed event that also carries the SMI tag used to address it downstream. The tag is
 * fixed at construction and getTag returns it unchanged.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.DefaultPropertiesChangedEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.smi.SmiTag;

import java.util.Collections;
import java.util.Set;

public class SmiPropertiesChangedEvent extends DefaultPropertiesChangedEvent implements SmiPropertiesEvent
{
	private final SmiTag mTag;

	public SmiPropertiesChangedEvent(String pContainer,long pSequenceNumber,long pTimeStamp,
	                                 String pOrigin,Property<?> pProperty,SmiTag pTag)
	{
		// The single-property form wraps the property in an immutable singleton set before handing
		// it to the superclass.
		super(pContainer,pSequenceNumber,pTimeStamp,pOrigin,Collections.<Property<?>>singleton(pProperty));
		mTag = pTag;
	}

	public SmiPropertiesChangedEvent(String pContainer,long pSequenceNumber,long pTimeStamp,
	                                 String pOrigin,Set<Property<?>> pProperties,SmiTag pTag)
	{
		super(pContainer,pSequenceNumber,pTimeStamp,pOrigin,pProperties);
		mTag = pTag;
	}

	@Override
	public SmiTag getTag()
	{
		return mTag;
	}
}
