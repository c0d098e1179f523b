/**
 * Places all JAXB-mapped SMI configuration classes in one XML namespace.
 */
@XmlSchema(namespace = "http://www.iba-group.com/PTS/SmiConfig/")
package com.syvetia.icompx.smi;

import javax.xml.bind.annotation.XmlSchema;
