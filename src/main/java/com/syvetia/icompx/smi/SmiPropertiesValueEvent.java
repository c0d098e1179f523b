/*
 * Properties-value event that additionally carries its SMI tag, which SmiConfigService attaches to
 * each configuration property it sends. The tag is set once at construction.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.DefaultPropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.smi.SmiTag;

import java.util.Collections;
import java.util.Set;

public class SmiPropertiesValueEvent extends DefaultPropertiesValueEvent implements SmiPropertiesEvent
{
	private final SmiTag mTag;

	public SmiPropertiesValueEvent(String pContainer,long pSequenceNumber,long pTimeStamp,
	                               String pOrigin,Property<?> pProperty,SmiTag pTag)
	{
		// A single property is wrapped in an immutable singleton set, matching the set-based
		// constructor below.
		super(pContainer,pSequenceNumber,pTimeStamp,pOrigin,Collections.<Property<?>>singleton(pProperty));
		mTag = pTag;
	}

	public SmiPropertiesValueEvent(String pContainer,long pSequenceNumber,long pTimeStamp,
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
