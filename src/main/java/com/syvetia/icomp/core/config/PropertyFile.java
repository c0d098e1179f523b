package com.syvetia.icomp.core.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB root element "propertyFile". Includes are written before properties, as propOrder sets.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "includes",
    "properties"
})
@XmlRootElement(name = "propertyFile")
public class PropertyFile
{
  protected PropertyFile.Includes includes;
  protected PropertyFile.Properties properties;

  /**
   * Gets the value of the includes property.
   * 
   * @return
   *     possible object is
   *     {@link PropertyFile.Includes }
   *     
   */
  public PropertyFile.Includes getIncludes()
  {
    return includes;
  }

  /**
   * Sets the value of the includes property.
   * 
   * @param value
   *     allowed object is
   *     {@link PropertyFile.Includes }
   *     
   */
  public void setIncludes(PropertyFile.Includes value)
  {
    this.includes = value;
  }

  /**
   * Gets the value of the properties property.
   * 
   * @return
   *     possible object is
   *     {@link PropertyFile.Properties }
   *     
   */
  public PropertyFile.Properties getProperties()
  {
    return properties;
  }

  /**
   * Sets the value of the properties property.
   * 
   * @param value
   *     allowed object is
   *     {@link PropertyFile.Properties }
   *     
   */
  public void setProperties(PropertyFile.Properties value)
  {
    this.properties = value;
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "include"
  })
  public static class Includes
  {
    @XmlElement(required = true)
    protected List<String> include;

    // Created lazily, so callers always get a live list they can add to, never null.
    public List<String> getInclude()
    {
      if(include == null)
      {
        include = new ArrayList<String>();
      }
      
      return include;
    }
  }

  @XmlAccessorType(XmlAccessType.FIELD)
  @XmlType(name = "", propOrder = {
      "property"
  })
  public static class Properties
  {
    @XmlElement(required = true)
    protected List<Property> property;

    // Created lazily, like Includes.getInclude, so a file with no entries yields an empty list
    // rather than null.
    public List<Property> getProperty()
    {
      if(property == null)
      {
        property = new ArrayList<Property>();
      }
      return this.property;
    }
  }
}
