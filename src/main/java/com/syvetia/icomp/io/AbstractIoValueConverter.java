/*
 * Base for converters whose register count and value type are fixed when constructed, so
 * subclasses only implement the conversions.
 */
package com.syvetia.icomp.io;

import com.syvetia.icomp.core.property.PropertyDefinition;

public abstract class AbstractIoValueConverter implements IoValueConverter
{

	protected AbstractIoValueConverter(int pRegisterCount, PropertyDefinition.Type pValueType)
	{
		mRegisterCount = pRegisterCount;
		mValueType = pValueType;
	}

	@Override
	public int getRegisterCount()
	{
		return mRegisterCount;
	}

	@Override
	public PropertyDefinition.Type getValueType()
	{
		return mValueType;
	}

	private final int mRegisterCount;
	
	private final PropertyDefinition.Type mValueType;
}
