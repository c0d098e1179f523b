package com.syvetia.icomp.core.config;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * The type of a property in a property file (its <code>type</code> attribute).
 */
@XmlType(name = "typeEnum")
@XmlEnum
public enum TypeEnum
{
  /**
   * The XML values are the lower case words written in the type attribute.
   */
  @XmlEnumValue("boolean")
  BOOLEAN,
  @XmlEnumValue("int")
  INT,
  @XmlEnumValue("long")
  LONG,
  @XmlEnumValue("float")
  FLOAT,
  @XmlEnumValue("string")
  STRING
}
