/*
 * Immutable property value bound to a definition and an optional index. Construction checks that
 * the value is non-null, that it matches the definition's type, and that an index is given only
 * when the definition is indexed. Name, owner, type and flags are read from the definition on each
 * call rather than copied. The typed getters check the definition's type before casting. Equality,
 * hashing and ordering use the definition (or its id) and the index but never the value.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;
import com.syvetia.icomp.core.util.Objects;
import com.syvetia.icomp.core.property.PropertyDefinition.Type;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "property")
public class GenericProperty<T> implements Property<T>, Comparable<GenericProperty<T>> {

	private final PropertyDefinition mDefinition;
	private final T mValue;
	private final int mIndex;

	public GenericProperty(PropertyDefinition pDefinition, T pValue) {
		this(pDefinition, pValue, NO_INDEX);
	}

	public GenericProperty(PropertyDefinition pDefinition, T pValue, int pIndex) {
		Assert.notNull(pDefinition, "The property definition may not be null.");
		Assert.notNull(pValue, "The property value may not be null.");
		// NO_INDEX is -1; any other index, including another negative number, is accepted only for
		// indexed definitions.
		Assert.isTrue(pDefinition.isIndexed() || pIndex == NO_INDEX, "The property %s is not indexed.", pDefinition.getId());
		mDefinition = pDefinition;
		mIndex = pIndex;
		// Runs after mDefinition is assigned, because the validation reads the type from it.
		assertValueIsValid(pValue);
		// A plain Date is copied into a new FinalDate with the same millisecond time, so later
		// changes to the caller's Date object do not reach the stored value; an existing FinalDate
		// is stored as is.
		if (pValue instanceof Date && !(pValue instanceof FinalDate)) {
			mValue = (T) new FinalDate(((Date) pValue).getTime());
		} else {
			mValue = pValue;
		}
	}

	@Override
	public String getId() {
		return mDefinition.getId();
	}

	@Override
	@XmlTransient
	public String getOwner() {
		return mDefinition.getOwner();
	}

	@Override
	@XmlTransient
	public String getName() {
		return mDefinition.getName();
	}

	@Override
	public Type getType() {
		return mDefinition.getType();
	}

	@Override
	@XmlTransient
	public boolean isIndexed() {
		return mDefinition.isIndexed();
	}

	@Override
	@XmlTransient
	public boolean isWritable() {
		return mDefinition.isWritable();
	}

	@Override
	public int getIndex() {
		return mIndex;
	}

	@Override
	public T getValue() {
		return mValue;
	}

	@Override
	@XmlTransient
	public int getInt() {
		checkProperty(Type.INTEGER);
		return (Integer) mValue;
	}

	@Override
	@XmlTransient
	public long getLong() {
		checkProperty(Type.LONG);
		return (Long) mValue;
	}

	@Override
	@XmlTransient
	public double getDouble() {
		checkProperty(Type.DOUBLE);
		return (Double) mValue;
	}

	@Override
	@XmlTransient
	public boolean getBoolean() {
		checkProperty(Type.BOOLEAN);
		return (Boolean) mValue;
	}

	@Override
	@XmlTransient
	public String getString() {
		checkProperty(Type.STRING);
		return (String) mValue;
	}

	@Override
	@XmlTransient
	public Date getDate() {
		checkProperty(Type.DATE);
		return (Date) mValue;
	}

	@Override
	@XmlTransient
	public Object[] getArray() {
		checkProperty(Type.ARRAY);
		return (Object[]) mValue;
	}

	/**
	 * Checks if the expected type matches the type of this property.
	 * 
	 * @param pExpected the expected type
	 * @throws IllegalStateException if the types do not match.
	 */
	protected void checkProperty(Type pExpected) {
		// Compares against the definition's type, so getInt on a LONG property is refused here
		// before the getter's cast runs.
		Assert.state(mDefinition.getType() == pExpected, "This property cannot be accessed.");
	}

	/**
	 * Asserts that a given value is valid for this property.
	 * 
	 * @param pValue value to be tested
	 * @throws IllegalArgumentException if the value is not valid.
	 */
	protected void assertValueIsValid(T pValue) {
		boolean typeMismatch;
		switch (mDefinition.getType()) {
			case INTEGER:
				typeMismatch = !(pValue instanceof Integer);
				break;
			case LONG:
				typeMismatch = !(pValue instanceof Long);
				break;
			case DOUBLE:
				typeMismatch = !(pValue instanceof Double);
				break;
			case BOOLEAN:
				typeMismatch = !(pValue instanceof Boolean);
				break;
			case STRING:
				typeMismatch = !(pValue instanceof String);
				break;
			case DATE:
				typeMismatch = !(pValue instanceof Date);
				break;
			case ARRAY:
				// Any reference array such as String[] or Integer[] passes, since those are
				// Object[] instances; a primitive array such as int[] fails.
				typeMismatch = !(pValue instanceof Object[]);
				break;
			// Reached only for an enum constant that has no case above.
			default:
				throw new IllegalArgumentException("Unsupported type: " + pValue.getClass());
		}
		if (typeMismatch) {
			// Long values are cut in the message to their first 100 characters followed by
			// "[...]"; a 250-character string shows 100 characters and then the marker.
			String strValue = pValue.toString();
			if (strValue.length() > 100) {
				strValue = strValue.substring(0, 100) + "[...]";
			}
			throw new IllegalArgumentException("Type mismatch: " + pValue.getClass() + " instead of expected " + mDefinition.getType() + " for property " + getName() + " and value " + strValue);
		}
	}

	@Override
	@XmlTransient
	public PropertyDefinition getPropertyDefinition() {
		return mDefinition;
	}

	@Override
	public boolean equals(Object pObj) {
		if (this == pObj) {
			return true;
		}
		if (pObj == null) {
			return false;
		}
		if (getClass() != pObj.getClass()) {
			return false;
		}
		Property<?> that = (Property<?>) pObj;
		// The value is not compared, so two properties with the same definition and index but
		// different values are equal.
		return mIndex == that.getIndex() && mDefinition.equals(that.getPropertyDefinition());
	}

	@Override
	public int hashCode() {
		int result = mDefinition.hashCode();
		result = 31 * result + mIndex;
		return result;
	}

	@Override
	public String toString() {
		return "Property(id=" + getId() + ",index=" + getIndex() + ",value=" + Objects.toString(getValue()) + ")";
	}

	@Override
	public int compareTo(GenericProperty<T> pO) {
		int c = getId().compareTo(pO.getId());
		// With equal ids, ordering is by ascending index, so NO_INDEX (-1) sorts before index 0.
		return c == 0 ? getIndex() - pO.getIndex() : c;
	}
}
