/*
 * Read-only view of a typed property value with its definition metadata, an index, and typed
 * accessors for each definition type.
 */
package com.syvetia.icomp.core.property;

import java.util.Date;

public interface Property<T> {

	/**
	 * Sentinel for non-indexed properties; GenericProperty and PropertyInfo reject any other index
	 * on a definition that is not indexed.
	 */
	int NO_INDEX = -1;

	String getId();

	String getOwner();

	String getName();
	
	PropertyDefinition.Type getType();

	boolean isIndexed();

	boolean isWritable();

	int getIndex();

	T getValue();

	int getInt();

	long getLong();

	double getDouble();

	boolean getBoolean();

	String getString();

	Date getDate();

	Object[] getArray();
	
	PropertyDefinition getPropertyDefinition();
}
