/**
 * Sets the XML namespace JAXB uses for the bound classes in this package.
 */
@XmlSchema(namespace = "http://www.vendor.example/icomp/ConfigurationProperties")
package com.syvetia.icomp.core.config;

import javax.xml.bind.annotation.XmlSchema;
