package com.syvetia.icompx.smi;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for Config complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Config")
public class Config {

    /**
     * All four fields are attributes only. A Config element therefore has no child content, and
     * every missing attribute reads as null.
     */
    @XmlAttribute(name = "key")
    protected String key;
    @XmlAttribute(name = "smiName")
    protected String smiName;
    @XmlAttribute(name = "room")
    protected String room;
    @XmlAttribute(name = "container")
    protected String container;

    /**
     * Gets the value of the key property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getKey() {
        // The key is returned as given, with no check. It may be null or repeat the key of another
        // Config.
        return key;
    }

    /**
     * Sets the value of the key property.
     *
     * @param value allowed object is
     *              {@link String }
     */
    public void setKey(String value) {
        this.key = value;
    }

    /**
     * Gets the value of the smiName property.
     *
     * @return possible object is
     * {@link String }
     */
    public String getSmiName() {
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
        // Room and container are plain strings here. Nothing in this class checks or defaults
        // them.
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
