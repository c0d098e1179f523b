package com.syvetia.icompx.smi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Component complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Component", propOrder = {
    "includes",
    "excludes"
})
public class Component {

    // The includes and excludes elements are written in the order given by propOrder, includes
    // first. Either may be absent, and then it stays null.
    protected PropertiesList includes;
    protected PropertiesList excludes;
    // The name, smiName, room and container values are XML attributes, not child elements. An
    // attribute missing from the XML leaves its field null.
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "smiName")
    protected String smiName;
    @XmlAttribute(name = "room")
    protected String room;
    @XmlAttribute(name = "container")
    protected String container;

    /**
     * Gets the value of the includes property.
     *
     * @return possible object is
     * {@link PropertiesList }
     */
    public PropertiesList getIncludes() {
        // This returns the held list itself, so changes made through it change this component.
        return includes;
    }

    /**
     * Sets the value of the includes property.
     *
     * @param value allowed object is
     *              {@link PropertiesList }
     */
    public void setIncludes(PropertiesList value) {
        this.includes = value;
    }

    /**
     * Gets the value of the excludes property.
     *
     * @return possible object is
     * {@link PropertiesList }
     */
    public PropertiesList getExcludes() {
        // The value is null when the XML has no excludes element. Callers must check for that
        // before iterating.
        return excludes;
    }

    /**
     * Sets the value of the excludes property.
     *
     * @param value allowed object is
     *              {@link PropertiesList }
     */
    public void setExcludes(PropertiesList value) {
        this.excludes = value;
    }

    /**
     * Gets the value of the name property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the smiName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSmiName() {
        // The value is returned exactly as read from the XML. No aliasing or defaulting happens
        // here.
        return smiName;
    }

    /**
     * Sets the value of the smiName property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setSmiName(String value) {
        this.smiName = value;
    }

    /**
     * Gets the value of the room property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getRoom() {
        return room;
    }

    /**
     * Sets the value of the room property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setRoom(String value) {
        this.room = value;
    }

    /**
     * Gets the value of the container property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getContainer() {
        return container;
    }

    /**
     * Sets the value of the container property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setContainer(String value) {
        this.container = value;
    }

}
