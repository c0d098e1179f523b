package com.syvetia.icomp.core.config;

import com.syvetia.icomp.core.util.Observable;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import org.springframework.core.io.Resource;

/**
 * Defines the behavior of a property file loader.
 */
public interface PropertiesLoader extends Observable<PropertiesLoaderObserver> {

	/**
	 * The include keyword in the property file.
	 */
	String INCLUDE_KEYWORD = "include"; //$NON-NLS-1$

	/**
	 * Resets the initial properties of the loader.
	 * @param pInitialProperties The initial properties of the loader.
	 */
	void setInitialProperties(Properties pInitialProperties);
	
	/**
	 * Resets the initial properties of the loader.
	 * @param pInitialProperties The initial properties of the loader.
	 */
	void setInitialProperties(Map<String, String> pInitialProperties);
	
	/**
	 * Loads an iRes resource.
	 * @param pFile The name of the iRes file to load.
	 * @return The current loader instance.
	 * @throws IOException An exception is thrown in case an error occurs during the load
	 */
	PropertiesLoader load(String pFile) throws IOException;

	/**
	 * Loads a property file using a specific classloader.
	 * @param pFile The relative or absolute path from which to load the property file.
	 * @param pClassLoader An optional class loader used to load the properties.
	 * @return The current loader instance.
	 * @throws IOException An exception is thrown in case of error when loading the property.
	 */
	PropertiesLoader load(String pFile, ClassLoader pClassLoader) throws IOException;
	
	/**
	 * Loads a Spring resource
	 * @param pResource the resource to load
	 * @return The current loader instance.
	 * @throws IOException An exception is thrown in case of error when loading the resource.
	 */
	PropertiesLoader load(final Resource pResource) throws IOException;
	
	/**
	 * Return the loaded properties.
	 * @return the loaded properties.
	 */
	Properties getProperties();
	
	/**
	 * Resolve all property bindings in the given value.
	 * @param pValue The value to resolve.
	 * @return The resolved value.
	 */
	String resolvePropertyValue(String pValue);
	
}
