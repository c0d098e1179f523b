/*
 * Read-only, non-indexed property whose type is inferred from the runtime class of its value at
 * construction. Identity, equality, ordering and hashing all rest on the owner-plus-key id. Each
 * typed getter succeeds only for the inferred type and throws IllegalArgumentException otherwise.
 * getDate and getArray always throw, and no property definition is attached.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;

import java.util.Date;

/**
 * A Property for SMI. The following types of properties are supported:
 *
 * * String
 * * Integer
 * * Long
 * * Boolean
 * * Double
 *
 * The type of the property is determined from its value.
 */
public class SmiProperty<T> implements Property<T>,Comparable<Property<T>>
{
	private final String mOwner;
	private final String mKey;
	private final T mValue;
	private PropertyDefinition.Type mType;

	public SmiProperty(String pOwner,String pKey,T pValue)
	{
		// Any other value class, e.g. Float, is rejected; a null value reaches the else branch,
		// where pValue.getClass() throws NullPointerException.
		if (pValue instanceof String)
			mType = PropertyDefinition.Type.STRING;
		else if (pValue instanceof Integer)
			mType = PropertyDefinition.Type.INTEGER;
		else if (pValue instanceof Long)
			mType = PropertyDefinition.Type.LONG;
		else if (pValue instanceof Boolean)
			mType = PropertyDefinition.Type.BOOLEAN;
		else if (pValue instanceof Double)
			mType = PropertyDefinition.Type.DOUBLE;
		else
			throw new IllegalArgumentException(
					String.format("Unsupported type %s for SMI property.",pValue.getClass()));

		mOwner = pOwner;
		mKey = pKey;
		mValue = pValue;
	}

	@Override
	public int compareTo(Property<T> pO)
	{
		int c = getId().compareTo(pO.getId());
		// getIndex is always 0 here, so a tie on id is decided by the other property's index; two
		// SmiProperty objects with the same id compare as 0.
		return c == 0 ? getIndex() - pO.getIndex() : c;
	}

	@Override
	public boolean equals(Object pO)
	{
		if (pO instanceof Property)
		{
			Property<?> p = (Property<?>)pO;
			// Only the id is compared, so "config.a" with value "1" equals "config.a" with value
			// "2"; in a set only one of them is kept.
			return getId().equals(p.getId());
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return getId().hashCode();
	}

	@Override
	public String getId()
	{
		// E.g. owner "config" and key "x.y" give "config.x.y"; owner "a.b" with key "c" yields the
		// same id as owner "a" with key "b.c".
		return mOwner + "." + mKey;
	}

	@Override
	public String getOwner()
	{
		return mOwner;
	}

	@Override
	public String getName()
	{
		return mKey;
	}

	@Override
	public PropertyDefinition.Type getType()
	{
		return mType;
	}

	@Override
	public boolean isIndexed()
	{
		return false;
	}

	@Override
	public boolean isWritable()
	{
		return false;
	}

	@Override
	public int getIndex()
	{
		return 0;
	}

	@Override
	public T getValue()
	{
		return mValue;
	}

	@Override
	public int getInt()
	{
		if (mType == PropertyDefinition.Type.INTEGER)
			return (Integer)mValue;

		throw new IllegalArgumentException(
			String.format("Unsupported type %s getInt.",mValue.getClass()));
	}

	@Override
	public long getLong()
	{
		if (mType == PropertyDefinition.Type.LONG)
			return (Long)mValue;

		throw new IllegalArgumentException(
				String.format("Unsupported type %s for getLong.",mValue.getClass()));
	}

	@Override
	public double getDouble()
	{
		if (mType == PropertyDefinition.Type.DOUBLE)
			return (Double)mValue;

		throw new IllegalArgumentException(
				String.format("Unsupported type %s getDouble.",mValue.getClass()));
	}

	@Override
	public boolean getBoolean()
	{
		if (mType == PropertyDefinition.Type.BOOLEAN)
			return (Boolean)mValue;

		throw new IllegalArgumentException(
				String.format("Unsupported type %s for getBoolean.",mValue.getClass()));
	}

	@Override
	public String getString()
	{
		if (mType == PropertyDefinition.Type.STRING)
			return (String)mValue;

		throw new IllegalArgumentException(
				String.format("Unsupported type %s for getString.",mValue.getClass()));
	}

	@Override
	public Date getDate()
	{
		throw new IllegalArgumentException("Unsupported method getDate for SMI property.");
	}

	@Override
	public Object[] getArray()
	{
		throw new IllegalArgumentException("Unsupported method getArray for SMI property.");
	}

	@Override
	public PropertyDefinition getPropertyDefinition()
	{
		// Callers receive null, as no PropertyDefinition backs these properties.
		return null;
	}
}
