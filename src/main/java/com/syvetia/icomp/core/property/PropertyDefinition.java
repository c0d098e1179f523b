package com.syvetia.icomp.core.property;

/**
 * Defines the characteristics of a property.
 * 
 * <p>A property definition has a Id and a name. The Id is a hierarchical identifier
 * separated by the dot character (e.g. 'host.memory').
 * The part of the Id after the first dot is the property name (e.g. 'memory').
 * </p><p>
 * A property has a <i>type</i> which is one of {@link Type Type}. Each
 * definition belongs to an owner which is the first part of the Id. The property
 * may be written to (<i>writable</i>) and it may be <i>indexed</i>.
 * </p><p>
 * A property is created by reference to one of the definition instances using a property factory.
 * </p>
 */
public interface PropertyDefinition {

	/**
	 * Each constant matches one typed getter on Property.
	 */
	enum Type { INTEGER, LONG, DOUBLE, BOOLEAN, STRING, DATE, ARRAY }

	/**
	 * Returns the unique identifier of this property.
	 * 
	 * @return the id of the property (never null).
	 */
	String getId();

	/**
	 * Returns the name of this property.
	 * 
	 * @return the name of the property (never null).
	 */
	String getName();
	
	/**
	 * Returns the description of this property.
	 * 
	 * @return the description of the property (can be null).
	 */
	String getDescription();

	/**
	 * Returns the owner of the property.
	 * 
	 * The owner is the first part of the Id. It may be null.
	 * 
	 * @return the owner of the property.
	 */
	String getOwner();

	/**
	 * Returns the type of this property.
	 * 
	 * @return the type of this property (never null).
	 */
	Type getType();

	/**
	 * Returns true if this property is indexed.
	 * 
	 * @return true if this property is indexed.
	 */
	boolean isIndexed();

	/**
	 * Returns true if this property is writable.
	 * 
	 * @return true if this property is writable.
	 */
	boolean isWritable();

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param <T> type of the property.
	 * @return a new property.
	 */
	<T> Property<T> createProperty(T pValue);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param pIndex the index of the indexed property.
	 * @param <T> type of the property.
	 * @return a new property instance.
	 */
	<T> Property<T> createProperty(T pValue, int pIndex);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @return a new property instance.
	 */
	Property<Boolean> createProperty(boolean pValue);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param pIndex the index of the indexed property.
	 * @return a new property instance.
	 */
	Property<Boolean> createProperty(boolean pValue, int pIndex);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @return a new property instance.
	 */
	Property<Integer> createProperty(int pValue);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param pIndex the index of the indexed property.
	 * @return a new property instance.
	 */
	Property<Integer> createProperty(int pValue, int pIndex);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @return a new property instance.
	 */
	Property<Long> createProperty(long pValue);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param pIndex the index of the indexed property.
	 * @return a new property instance.
	 */
	Property<Long> createProperty(long pValue, int pIndex);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @return a new property instance.
	 */
	Property<Double> createProperty(double pValue);

	/**
	 * Creates a property according to this definition.
	 * 
	 * @param pValue the property value.
	 * @param pIndex the index of the indexed property.
	 * @return a new property instance.
	 */
	Property<Double> createProperty(double pValue, int pIndex);
}
