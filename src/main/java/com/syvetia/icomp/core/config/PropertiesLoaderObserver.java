package com.syvetia.icomp.core.config;

import java.io.IOException;

import org.springframework.core.io.Resource;

/**
 * Defines an observer of the property loading process.
 * An error is generate when 
 * <ul>
 * <li>The overridden property is not overridable.</li>
 * <li>The new property do not match the old property type.</li>
 * <li>The new property do not match the old property unit.</li>
 * <li>An invalid value for a type is detected.</li>
 * </ul>    
 */
public interface PropertiesLoaderObserver {
	
	/**
	 * Notification method of any error, fatal or not, when loading and resolving the properties.
	 * @param pSource The source source property that generated the error.
	 * @param pTarget The target property (optional) that generated an error.
	 * @param pMessage The text message.
	 */
	void onError(Property pSource, Property pTarget, String pMessage);

	/**
	 * Notification method of the encounter of a new property.
	 * @param pName The property name.
	 * @param pInitialValue The property initial value.
	 */
	void onNewProperty(String pName, String pInitialValue);
	
	/**
	 * Notification method for any duplicate property in the source file(s).
	 * @param pName The property name.
	 * @param pValue The property value kept.
	 * @param pIgnoredValue The ignored property value.
	 */
	void onDuplicateProperty(String pName, String pValue, String pIgnoredValue);
	
	/**
	 * Notification method of beginning loading of a given resource.
	 * @param pSource The source.
	 * @throws IOException if any error occurs when open the input stream associated
	 * with the given resource.
	 */
	void onBeginReadSource(Resource pSource) throws IOException;

	/**
	 * Notification method of ending loading of a given resource.
	 * @param pSource The source.
	 */
	void onEndReadSource(Resource pSource);
	
	/**
	 * Notification method of beginning resolving the given property.
	 * @param pName The name of the property beginning resolution.
	 * The pName will be reported in three cases only
	 * <ul>
	 * <li>When included file are parsed in order to resolve inclusions</li>
	 * <li>For all properties, at the end of the loading process</li>
	 * <li>When property values are found in the property value.</li>
	 * </ul>
	 */
	void onBeginPropResolution(String pName);

	/**
	 * Notification method of ending resolving the given property.<br/>
	 * The method do not not return any object. In order to retrieve the
	 * final value, the result of the PropertyLoader.getProperties() must be called
	 * at the end.
	 * @param pName The property name.
	 * @param pValue the final property value.
	 */
	void onEndPropResolution(String pName, String pValue);

}
