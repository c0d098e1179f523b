/*
 * Property definition holding a fixed type, indexed flag and writable flag. Its optional
 * description stays null when the four-argument constructor is used.
 */
package com.syvetia.icomp.core.property;

import com.syvetia.icomp.core.util.Assert;

public class DefaultPropertyDefinition extends AbstractPropertyDefinition {

	private final Type mType;
	private final boolean mIndexed;
	private final boolean mWritable;
	private String mDescription;

	public DefaultPropertyDefinition(String pId, Type pType, boolean pIndexed, boolean pWritable) {
		super(pId);
		// The type is required because GenericProperty switches on it to validate values and to
		// guard its typed getters.
		Assert.notNull(pType, "The property type may not be null.");
		mType = pType;
		mIndexed = pIndexed;
		mWritable = pWritable;
	}

	public DefaultPropertyDefinition(String pId, Type pType, boolean pIndexed, boolean pWritable, String pDescription) {
		this(pId, pType, pIndexed, pWritable);
		mDescription = pDescription;
	}

	@Override
	public Type getType() {
		return mType;
	}

	@Override
	public boolean isIndexed() {
		return mIndexed;
	}

	@Override
	public boolean isWritable() {
		return mWritable;
	}

	@Override
	public final String getDescription() {
		return mDescription;
	}
}
