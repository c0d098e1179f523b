/*
 * Base for property definitions that splits a dotted id into owner and name once, at construction.
 * Property creation is handed to a PropertyFactory, which must be set through setPropertyFactory
 * before any createProperty call. The primitive createProperty overloads box their argument and
 * delegate to the generic ones, which pass this definition and the value on to the factory.
 * Equality and hash code depend only on the id and the concrete class.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;

public abstract class AbstractPropertyDefinition implements PropertyDefinition {

	private final String mId;
	private final String mName;
	private final String mOwner;

	/**
	 * Not final and null until setPropertyFactory is called; every createProperty overload
	 * dereferences it, so a call before that throws a NullPointerException.
	 */
	private PropertyFactory mPropertyFactory;

	protected AbstractPropertyDefinition(String pId) {
		Assert.notNull(pId, "The property id may not be null.");
		mId = pId;
		// The name is everything after the first dot; with no dot, indexOf gives -1 and the whole
		// id becomes the name. Example: 'host.memory' gives name 'memory' and owner 'host', while
		// 'memory' gives name 'memory' and owner null.
		mName = pId.substring(pId.indexOf('.')+1);
		// A dot at position 0 also yields a null owner, so '.memory' has owner null and name
		// 'memory'.
		mOwner = pId.indexOf('.') > 0 ? pId.substring(0, pId.indexOf('.')) : null;
	}

	/**
	 * Sets the property factory.
	 * The property factory is used to create the Property instances for this definition.
	 * 
	 * @param pPropertyFactory The property factory.
	 */
	public final void setPropertyFactory(PropertyFactory pPropertyFactory) {
		mPropertyFactory = pPropertyFactory;
	}

	@Override
	public final String getId() {
		return mId;
	}

	@Override
	public final String getName() {
		return mName;
	}

	@Override
	public final String getOwner() {
		return mOwner;
	}

	@Override
	public final <T> Property<T> createProperty(T pValue) {
		return mPropertyFactory.createProperty(this, pValue);
	}

	@Override
	public final <T> Property<T> createProperty(T pValue, int pIndex) {
		return mPropertyFactory.createProperty(this, pValue, pIndex);
	}

	@Override
	public final Property<Boolean> createProperty(boolean pValue) {
		return createProperty(Boolean.valueOf(pValue));
	}

	@Override
	public final Property<Boolean> createProperty(boolean pValue, int pIndex) {
		return createProperty(Boolean.valueOf(pValue), pIndex);
	}

	@Override
	public final Property<Integer> createProperty(int pValue) {
		return createProperty(Integer.valueOf(pValue));
	}

	@Override
	public final Property<Integer> createProperty(int pValue, int pIndex) {
		return createProperty(Integer.valueOf(pValue), pIndex);
	}

	@Override
	public final Property<Long> createProperty(long pValue) {
		return createProperty(Long.valueOf(pValue));
	}

	@Override
	public final Property<Long> createProperty(long pValue, int pIndex) {
		return createProperty(Long.valueOf(pValue), pIndex);
	}

	@Override
	public final Property<Double> createProperty(double pValue) {
		return createProperty(Double.valueOf(pValue));
	}

	@Override
	public final Property<Double> createProperty(double pValue, int pIndex) {
		return createProperty(Double.valueOf(pValue), pIndex);
	}

	@Override
	public boolean equals(Object pObj) {
		if (this == pObj) {
			return true;
		}
		if (pObj == null) {
			return false;
		}
		// Requires the exact same class, so two definitions of different subclasses that share an
		// id are not equal.
		if (getClass() != pObj.getClass()) {
			return false;
		}
		return mId.equals(((PropertyDefinition) pObj).getId());
	}

	@Override
	public int hashCode() {
		return mId.hashCode();
	}

	@Override
	public String toString() {
		return "PropertyDefinition(id=" + getId() + ")";
	}
}
