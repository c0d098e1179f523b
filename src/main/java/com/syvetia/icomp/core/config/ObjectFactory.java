package com.syvetia.icomp.core.config;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.syvetia.icomp.core.config package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.syvetia.icomp.core.config
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link PropertyFile.Includes }
	 *
	 */
	public PropertyFile.Includes createPropertyFileIncludes() {
		// Each factory method returns a new, empty instance for the XML binding to fill in.
		return new PropertyFile.Includes();
	}

	/**
	 * Create an instance of {@link Property }
	 *
	 */
	public Property createProperty() {
		return new Property();
	}

	/**
	 * Create an instance of {@link PropertyFile.Properties }
	 *
	 */
	public PropertyFile.Properties createPropertyFileProperties() {
		return new PropertyFile.Properties();
	}

	/**
	 * Create an instance of {@link PropertyFile }
	 *
	 */
	public PropertyFile createPropertyFile() {
		return new PropertyFile();
	}

}
