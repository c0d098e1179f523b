package com.syvetia.icomp.core.service;

import com.syvetia.icomp.core.util.Logger;

import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * This spring specific class can be used to register services declaratively.
 * <br/><br/>
 * Consider the following XML configuration sniplet.
 * <pre><code>
 * 	<bean id="service" class="my.test.Service">
 * 	<!-- properties -->
 * 	</bean>
 *
 * 	<bean id="service-registrar" class="ServiceRegistrar">
 *		<constructor-arg ref="core-services" />
 *		<constructor-arg ref="service" />
 *		<property name="critical" value="true" />
 * 	</bean>
 * 	<bean id="core-services" class="ServiceList"> <!-- singleton, shared or prototype -->
 * 	<!-- properties -->
 * 	</bean>
 * </code></pre>
 * Upon instantiation, {@link ServiceRegistrar} will add the service instance given by <code>pService</code>
 * to the service list given by <code>pCollection</code>, passing the <code>critical</code> property.
 * <br/><br/>
 * <i>Remark:</i>
 * <br/>
 * Every time the <code>ServiceRegistrar</code> gets instantiated, the service gets added to the
 * service list. With a non-singleton scope this leads to the situation where the same service is added
 * to the service list several times.
 */
public class ServiceRegistrar extends AbstractFactoryBean<Object> {


    /**
     * Creates a registrar for the given service and the service list given by <code>pCollection</code>.
     *
     * @param pCollection
     *            the service list the service gets added to
     * @param pService
     *            the service to add
     */
    public ServiceRegistrar(ServiceListHolder pCollection, Service pService) {
        mServices = pCollection;
        mService = pService;
    }

    /**
     * Passed to addService as its second argument, so "critical" and "productive" are the same
     * flag.
     */
    public void setCritical(boolean pCritical) {
        mCritical = pCritical;
    }

    /**
     * Declared as Object because createInstance always returns null and no concrete type exists.
     */
    @Override
    public Class<?> getObjectType() {
        return Object.class;
    }

    @Override
    /**
     * Adds the service using the critical property defined in the XML file.
     *
     * @return <code>null</code>.
     */
    protected Object createInstance() throws Exception {
        // The service list is logged by its service name when the holder is itself a Service,
        // otherwise by its class.
        Logger.getLogger(this.getClass()).info("Adding service %s to service list %s.",
                                               mService.getName(),
                                               mServices instanceof Service ? ((Service)mServices).getName() : mServices.getClass().toString());
        // The registrar's whole purpose is this side effect; it runs each time the factory creates
        // an instance.
        mServices.addService(mService, mCritical);
        // The bean exposes nothing usable, so the registrar's value is null and only the
        // registration matters.
        return null;
    }

    private final ServiceListHolder mServices;
    private final Service mService;

    private boolean mCritical;
}
