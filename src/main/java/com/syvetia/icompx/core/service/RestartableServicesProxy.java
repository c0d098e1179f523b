/*
 * Client-side counterpart of the services component. getServices sends the "getServices" operation
 * and blocks until the list arrives. fireServiceConnected, marked as a proxy listener method,
 * passes each connected-state notification to every registered observer.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.Awaiting;
import com.syvetia.icomp.core.component.Callbacks;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.ProxyListenerMethod;
import com.syvetia.icomp.core.component.ProxyMethod;
import com.syvetia.icomp.core.component.QueueCallback;
import com.syvetia.icomp.core.component.RequestException;
import com.syvetia.icomp.core.component.RequestTimeoutException;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.icomp.core.util.Observable;

import java.util.HashSet;
import java.util.Set;

public class RestartableServicesProxy extends AbstractProxy implements Observable<RestartableServicesObserver> {
    
    @ProxyMethod(operation = "getServices")
    @ParameterCompatible(XStreamCompatible.class)
    public RestartableServices getServices(Awaiting pAwaiting) throws RequestException, RequestTimeoutException {
        
        QueueCallback<RestartableServices> cb = new QueueCallback<RestartableServices>(pAwaiting);
        
        // The callback is set before proxyCall, and the reply is then awaited for at most the
        // response timeout.
        Callbacks.set(cb);
        
        super.proxyCall("getServices");

        return cb.waitCallback(getResponseTimeOut());
        
    }
    
    @ProxyListenerMethod
    void fireServiceConnected(final String pName, final Boolean pConnected) {
        for (RestartableServicesObserver o: mObservers) {
            o.onServicesConnected(pName, pConnected);
        }
    }
    
    public void addObserver(RestartableServicesObserver pObserver) {
        mObservers.add(pObserver);
    }
    
    public void removeObserver(RestartableServicesObserver pObserver) {
        mObservers.remove(pObserver);
    }
    
    /**
     * Adding the same observer twice keeps only one entry, and the order of notification is not
     * defined.
     */
    private final Set<RestartableServicesObserver> mObservers = new HashSet<RestartableServicesObserver>();    
}
