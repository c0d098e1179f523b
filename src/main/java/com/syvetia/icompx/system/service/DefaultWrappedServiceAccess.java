/*
 * Gives access to the restartable services of a named container through a
 * RestartableServicesProxy, re-pointing the container name and swapping the observer on each call.
 * setProxy must run before getWrappedServices, because the call uses mProxy directly; the same
 * proxy is held here with its narrow type and passed on to the superclass.
 */
package com.syvetia.icompx.system.service;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icompx.core.component.AbstractContainerProxy;
import com.syvetia.icompx.core.service.RestartableService;
import com.syvetia.icompx.core.service.RestartableServicesObserver;
import com.syvetia.icompx.core.service.RestartableServicesProxy;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.util.Assert;

public class DefaultWrappedServiceAccess extends AbstractContainerProxy
        implements WrappedServiceAccess {

    @Override
    public Collection<RestartableService> getWrappedServices(Awaiting pAwaiting,
                                                             String pContainerName,
                                                             RestartableServicesObserver pObserver)
            throws RequestException, RequestTimeoutException {
        super.setContainerName(pContainerName);
        // The observer from the previous call is removed before the new one is added, so this
        // class leaves at most its latest observer attached; on the first call mObserver is still
        // null.
        mProxy.removeObserver(mObserver);
        mObserver = pObserver;
        mProxy.addObserver(pObserver);
        return mProxy.getServices(pAwaiting);
    }

    @Override
    @Required
    public void setProxy(AbstractProxy pProxy) {
        // Spring's Assert throws IllegalArgumentException for any other proxy type, so the cast
        // below cannot fail.
        Assert.isInstanceOf(RestartableServicesProxy.class, pProxy,
                "Proxy must be a RestartableServicesProxy");
        mProxy = (RestartableServicesProxy) pProxy;
        super.setProxy(pProxy);
    }

    private RestartableServicesProxy mProxy;
    private RestartableServicesObserver mObserver;
}
