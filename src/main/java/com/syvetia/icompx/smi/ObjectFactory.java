package com.syvetia.icompx.smi;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java  element interface generated in the com.syvetia.icompx.smi package.
 * <p/>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.
 * Factory methods for each of these are provided in this class.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.syvetia.icompx.smi
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link Smi }
     */
    public Smi createSmi() {
        // JAXB uses these factory methods when it unmarshals the schema types of this package.
        // Each call returns a new instance with every field null.
        return new Smi();
    }

    /**
     * Create an instance of {@link Component }
     */
    public Component createComponent() {
        return new Component();
    }

    /**
     * Create an instance of {@link Config }
     */
    public Config createConfig() {
        return new Config();
    }

    /**
     * Create an instance of {@link PropertiesList }
     */
    public PropertiesList createPropertiesList() {
        return new PropertiesList();
    }

    /**
     * Create an instance of {@link PropertiesList.Property }
     */
    public PropertiesList.Property createPropertiesListProperty() {
        // The nested Property type has its own factory method, so JAXB can create list entries.
        return new PropertiesList.Property();
    }
}
