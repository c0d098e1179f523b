package com.syvetia.icompx.smi;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for the root element of an SMI configuration: the components whose properties are
 * published and the configuration properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "component",
    "config"
})
@XmlRootElement(name = "smi")
public class Smi {

    // propOrder makes JAXB write every component element before any config element.
    protected List<Component> component;
    protected List<Config> config;

    /**
     * Gets the value of the component property, a live list.
     */
    public List<Component> getComponent() {
        // Created on first call; the returned list is this object's own, with no setter beside it.
        if (component == null) {
            component = new ArrayList<Component>();
        }
        return this.component;
    }

    /**
     * Gets the value of the config property, a live list.
     */
    public List<Config> getConfig() {
        if (config == null) {
            config = new ArrayList<Config>();
        }
        return this.config;
    }

}
