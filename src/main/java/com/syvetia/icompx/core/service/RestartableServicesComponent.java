/*
 * From a service list, builds a RestartableService entry for every service that implements
 * Connected and keeps those entries up to date. setServices creates the entries and registers a
 * property change listener on each such service. When a "connected" change arrives, entries with
 * the same name get the new flag, and a "serviceConnected" listener event carrying the service
 * name and the new value is published on the event bus. getServices answers with the live list.
 */
package com.syvetia.icompx.core.service;

import ch.lambdaj.Lambda;
import ch.lambdaj.function.convert.Converter;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.service.Service;
import com.syvetia.icomp.core.service.ServiceListHolder;
import com.syvetia.icomp.core.util.Connected;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.hamcrest.core.IsInstanceOf;

public class RestartableServicesComponent extends AbstractComponent implements PropertyChangeListener {
    private ServiceListHolder mServices;
    
    private RestartableServices mRestartableServices;
    
    /**
     * Returns the services listed in setServices, with the connected flags their listeners keep.
     */
    @ComponentMethod(operation = "getServices")
    public void getServices() {
        // The list object itself is returned, the same one the listeners keep updating.
        getCallback().callSucceeded(mRestartableServices);
    }
    
    public void setServices(ServiceListHolder pServices) {
        mServices = pServices;
        
        // Capacity is taken from the whole list, although only Connected services are added.
        mRestartableServices = new RestartableServices(mServices.getServices().size());
                
        // Entries follow the order of the service list.
        mRestartableServices.addAll(
                Lambda.convert(
                        Lambda.filter(IsInstanceOf.instanceOf(Connected.class), mServices.getServices()), new Converter<Service, RestartableService>() {
                            public RestartableService convert(Service pFrom) {
                                return new RestartableService(pFrom.getName(), ((Connected)pFrom).isConnected());
                            }
                        }
                )
        );
        for (final Service s: pServices.getServices()) {
            if (s instanceof Connected) {
                Connected c = (Connected)s;
                
                c.addPropertyChangeListener(new PropertyChangeListener() {
                    public void propertyChange(PropertyChangeEvent pEvt) {
                        // Changes to any other property name are ignored.
                        if (pEvt.getPropertyName().equals("connected")) {
                            // The event source is taken as the service, and its name picks the
                            // entries to update.
                            Service s = (Service)pEvt.getSource();
                            for (RestartableService rs : mRestartableServices) {
                                // Every entry whose name matches is updated, so services sharing a
                                // name all get the new flag.
                                if (rs.getName().equals(s.getName())) {
                                    rs.setConnected((Boolean)pEvt.getNewValue());
                                }
                            }

                            getEventBus().publish(getEventFactory().createListenerEvent(
                                    RestartableServicesComponent.this.getName(), "serviceConnected", s.getName(), pEvt.getNewValue()));
                        }
                    }
                });
            }
        }
    }
}
