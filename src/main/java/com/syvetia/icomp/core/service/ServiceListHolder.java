/*
 * Declares a mutable holder of services: replace the set, read it, add one with a flag, or remove
 * one.
 */
package com.syvetia.icomp.core.service;

import java.util.Collection;
import java.util.Set;

public interface ServiceListHolder {


    void setServices(Set<Service> pServices);

    Collection<Service> getServices();

    boolean addService(Service pS, boolean pProductiveService);

    void removeService(Service pS);

}
