package com.syvetia.icomp.core.config;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binding for one property entry. The propOrder list fixes the XML element order, so a new
 * field must be added there as well.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "property", propOrder = {
    "name",
    "description",
    "unit",
    "_enum",
    "value",
    "overridable",
    "min",
    "max"
})
public class Property
{
  // The only element marked required. XmlPropertiesLoader uses it as the map key.
  @XmlElement(required = true)
  protected String name;
  protected String description;
  protected String unit;
  // The XML element is called "enum", which is a Java keyword, so the field is named _enum.
  @XmlElement(name = "enum")
  protected String _enum;
  protected String value;
  // A Boolean rather than a boolean, so an absent element stays null and can be told apart from
  // false.
  protected Boolean overridable;
  // Min and max are kept as text and are not compared or parsed here.
  protected String min;
  protected String max;
  // Written as an XML attribute, not an element, which is why it is left out of propOrder.
  @XmlAttribute(name = "type")
  protected TypeEnum type;

  /**
   * Gets the value of the name property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getName()
  {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setName(String value)
  {
    this.name = value;
  }

  /**
   * Gets the value of the description property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getDescription()
  {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setDescription(String value)
  {
    this.description = value;
  }

  /**
   * Gets the value of the unit property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getUnit()
  {
    return unit;
  }

  /**
   * Sets the value of the unit property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setUnit(String value)
  {
    this.unit = value;
  }

  /**
   * Gets the value of the enum property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getEnum()
  {
    return _enum;
  }

  /**
   * Sets the value of the enum property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setEnum(String value)
  {
    this._enum = value;
  }

  /**
   * Gets the value of the value property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getValue()
  {
    return value;
  }

  /**
   * Sets the value of the value property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setValue(String value)
  {
    this.value = value;
  }

  /**
   * Gets the value of the overridable property.
   * 
   * @return
   *     possible object is
   *     {@link Boolean }
   *     
   */
  public Boolean isOverridable()
  {
    return overridable;
  }

  /**
   * Sets the value of the overridable property.
   * 
   * @param value
   *     allowed object is
   *     {@link Boolean }
   *     
   */
  public void setOverridable(Boolean value)
  {
    this.overridable = value;
  }

  /**
   * Gets the value of the min property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getMin()
  {
    return min;
  }

  /**
   * Sets the value of the min property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setMin(String value)
  {
    this.min = value;
  }

  /**
   * Gets the value of the max property.
   * 
   * @return
   *     possible object is
   *     {@link String }
   *     
   */
  public String getMax()
  {
    return max;
  }

  /**
   * Sets the value of the max property.
   * 
   * @param value
   *     allowed object is
   *     {@link String }
   *     
   */
  public void setMax(String value)
  {
    this.max = value;
  }

  /**
   * Gets the value of the type property.
   * 
   * @return
   *     possible object is
   *     {@link TypeEnum }
   *     
   */
  public TypeEnum getType()
  {
    return type;
  }

  /**
   * Sets the value of the type property.
   * 
   * @param value
   *     allowed object is
   *     {@link TypeEnum }
   *     
   */
  public void setType(TypeEnum value)
  {
    this.type = value;
  }
}
