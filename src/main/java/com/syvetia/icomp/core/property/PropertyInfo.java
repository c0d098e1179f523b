package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;

/**
 * Identifies a property of an owner by its definition and an optional index.
 */
public class PropertyInfo implements Comparable<PropertyInfo> {

	private final String mOwner;
	private final PropertyDefinition mDefinition;
	private final int mIndex;
	
	public PropertyInfo(String pOwner, PropertyDefinition pDefinition) {
		this(pOwner, pDefinition, Property.NO_INDEX);
	}

	public PropertyInfo(String pOwner, PropertyDefinition pDefinition, int pIndex) {
		// Owner and definition are required because equals, hashCode and compareTo use them
		// without null checks.
		Assert.notNull(pOwner, "The owner may not be null.");
		Assert.notNull(pDefinition, "The definition may not be null.");
		// Non-indexed definitions accept only NO_INDEX, which keeps equality and the text form
		// consistent.
		Assert.isTrue(pDefinition.isIndexed() || pIndex == Property.NO_INDEX, "The not indexed property may not have an index.");
		mOwner = pOwner;
		mDefinition = pDefinition;
		mIndex = pIndex;
	}

	/**
	 * The owner of the property.
	 * 
	 * @return the owner of the property.
	 */
	public String getOwner() {
		return mOwner;
	}

	/**
	 * Returns the property definition.
	 * 
	 * @return the property definition.
	 */
	public PropertyDefinition getDefinition() {
		return mDefinition;
	}

	/**
	 * The property index if indexed.
	 * 
	 * @return the index.
	 */
	public int getIndex() {
		return mIndex;
	}

	@Override
	public String toString() {
		// Same form PropertyInfoEditor parses, e.g. "dev#host.memory[2]".
		return mOwner + "#" + mDefinition.getId() + (mDefinition.isIndexed() ? "[" + mIndex + "]" : "");
	}

	@Override
	public int hashCode() {
		// XOR mix of the three fields; equal objects always get equal hashes.
		return mOwner.hashCode() ^ mDefinition.hashCode() ^ mIndex;
	}

	@Override
	public boolean equals(Object pObj) {
		if (pObj == this) {
			return true;
		}
		if (pObj == null) {
			return false;
		}
		if (getClass() != pObj.getClass()) {
			return false;
		}
		PropertyInfo pi = (PropertyInfo) pObj;
		return mOwner.equals(pi.mOwner) && mDefinition.equals(pi.mDefinition) && mIndex == pi.mIndex;
	}

	@Override
	public int compareTo(PropertyInfo pO) {
		int cmp;
		if ((cmp = mOwner.compareTo(pO.mOwner)) != 0) {
			return cmp;
		}
		if ((cmp = mDefinition.getId().compareTo(pO.mDefinition.getId())) != 0) {
			return cmp;
		}
		// Subtraction is safe for non-negative indexes and NO_INDEX.
		return mIndex - pO.mIndex;
	}
}
