/*
 * JMX management interface that reads and writes component properties by name as strings.
 */
package com.syvetia.icomp.core.component.jmx;

public interface ComponentWithPropertiesProxyAdapterMBean {

    void setPropertyValue(String pPropertyName, String pValue);

    String getPropertyValue(String pPropertyName);

}
