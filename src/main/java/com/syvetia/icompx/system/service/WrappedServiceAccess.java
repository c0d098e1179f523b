/*
 * Declares a single call that fetches the restartable services of the named container, waiting
 * through the given Awaiting and registering the given observer with the source of those services.
 */
package com.syvetia.icompx.system.service;

import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icompx.core.service.RestartableService;
import com.syvetia.icompx.core.service.RestartableServicesObserver;

import java.util.Collection;

public interface WrappedServiceAccess {

    Collection<RestartableService> getWrappedServices(Awaiting pAwaiting, String pContainerName,
            RestartableServicesObserver pObserver) throws RequestException,
            RequestTimeoutException;
}
