package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.property.Property;

import java.util.Map;
import java.util.Set;

/**
 * SMI publisher interface for publishing a variety of SMI properties to a component referenced with its original name.
 */
public interface SmiPublisher
{
	/**
	 * Publishes a scalar value to a tag composed of a component, instance and a property name.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Component instance number
	 * @param pName Name of property
	 * @param pValue Value of property
	 * @param <T> Type of the property being published
	 */
	<T> void publish(String pComponent,String pInstance,String pName,T pValue);

	/**
	 * Publishes a scalar value to a tag composed of a component, instance, parent property name and a property name.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Component instance number
	 * @param pPropName Name of parent property
	 * @param pName Name of property
	 * @param pValue Value of property
	 * @param <T> Type of the property being published
	 */
	<T> void publish(String pComponent,String pInstance,String pPropName,String pName,T pValue);

	/**
	 * Publishes a set of properties to a tag composed of a component name and instance number.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Instance number of component
	 * @param pProperties Properties being published
	 */
	void publish(String pComponent,String pInstance,Set<? extends Property<?>> pProperties);

	/**
	 * Publishes a set of properties to a tag composed of a component, instance and a property name.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Component instance number
	 * @param pName Name of property
	 * @param pProperties Properties being published
	 */
	void publish(String pComponent,String pInstance,String pName,Set<? extends Property<?>> pProperties);

	/**
	 * Publishes items of a key-value store to a tag composed of a component, instance and a property name.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Component instance number
	 * @param pName Name of property
	 * @param pItems Items being published
	 */
	void kvPublish(String pComponent,String pInstance,String pName,Map<String,String> pItems);

	/**
	 * Publishes items of a key-value store to a tag composed of a component, instance, parent property name and a
	 * property name.
	 *
	 * @param pComponent Component with instance
	 * @param pInstance Component instance number
	 * @param pPropName Name of parent property
	 * @param pName Name of property
	 * @param pItems Items being published
	 */
	void kvPublish(String pComponent,String pInstance,String pPropName,String pName,Map<String,String> pItems);

	/**
	 * Returns an alias for the given property name.
	 *
	 * @param pName Name of property
	 *
	 * @return An aliased name
	 */
	String getAlias(String pName);
}
