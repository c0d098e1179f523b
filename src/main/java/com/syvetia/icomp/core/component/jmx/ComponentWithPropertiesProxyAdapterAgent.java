/*
 * Registers one adapter MBean with the JVM's platform MBeanServer under a fixed object name when
 * the bean is set.
 */
package com.syvetia.icomp.core.component.jmx;

import com.syvetia.icomp.core.util.Logger;

import java.lang.management.ManagementFactory;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Agent registers under JMX server an instance of
 * {@link ComponentWithPropertiesProxyAdapterMBean} into platform MBeanServer.
 */
public class ComponentWithPropertiesProxyAdapterAgent {
    
    private MBeanServer mMBeanServer = ManagementFactory.getPlatformMBeanServer();
    private ComponentWithPropertiesProxyAdapterMBean mBean;
    
    public void setComponentMBean(ComponentWithPropertiesProxyAdapterMBean pBean) {
        mBean = pBean;
        ObjectName beanName = null;
        try {
            beanName = new ObjectName("bean:name=ComponentWithPropertiesProxy");
            // Registration errors are logged and swallowed, for example a second registration
            // under the same name. mBean stays stored either way.
            mMBeanServer.registerMBean(mBean, beanName);
        } catch (Exception e) {
            Logger.getLogger().error("Unable to register component proxy", e);
        }
    }
}
