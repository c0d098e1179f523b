package com.syvetia.icompx.smi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for PropertiesList complex type: the properties included or excluded for a
 * component.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PropertiesList", propOrder = {
    "property"
})
public class PropertiesList {

    // With FIELD access JAXB fills this field directly; it stays null until unmarshalled or until
    // getProperty is called.
    protected List<PropertiesList.Property> property;

    /**
     * Gets the value of the property property, a live list.
     */
    public List<PropertiesList.Property> getProperty() {
        // Created on first call; there is no setter, so changes go through the returned list and
        // change this object.
        if (property == null) {
            property = new ArrayList<PropertiesList.Property>();
        }
        return this.property;
    }

    /**
     * <p>Java class for a property: its name as {@code comp.prop} and its optional SMI name.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property {

        /**
         * Both attributes are null when absent from the XML; there are no setters, so values come
         * from unmarshalling.
         */
        @XmlAttribute(name = "name")
        protected String name;
        @XmlAttribute(name = "smiName")
        protected String smiName;

        public String getName() {
            return name;
        }

        public String getSmiName() {
            return smiName;
        }

    }

}
