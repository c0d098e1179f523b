package com.syvetia.icomp.core.component;

import com.syvetia.icomp.core.timer.TimerFactory;

import org.springframework.beans.factory.annotation.Required;

/**
 * Base proxy implementation that allows for synchronous proxy requests.<br/>
 * The returned value comes after a request to a proxy operation.
 * The timeout is twice the response timeout because of waiting on the remote node to respond.
 */
public class AbstractSyncProxy extends AbstractProxy {

    /**
     * Used as the return type of operations that return nothing, since null cannot be told apart
     * from no reply.
     */
    @ParameterCompatible(XStreamCompatible.class)
    public static class Void {
        private Void() {

        }
        public static final Void INSTANCE = new Void();

    }

    /**
     * Synchronous proxy call/request.<br/>
     * It is similar to a function call such that a value is returned after the operation
     * is requested. The calling thread <em>will block</em>
     * until the operation is complete after which the return value will be set.
     * Note that if value is not received within twice the response timeout
     * a {@link RequestTimeoutException} is thrown.
     *
     * @param <V> the type of the return value.
     * @param pReturnType the type of the returned value
     * @param pOperation the operation to invoke.
     * @param pParameters the parameters of the operation.
     * @return the requested value.
     * @throws RequestException when the proxy request fails
     * @throws RequestTimeoutException when the request does not return in the time specified
     *
     */
    protected <V> V proxySyncRequest(final Class<V> pReturnType, final String pOperation, final Object... pParameters)
            throws RequestException, RequestTimeoutException {

        // A fresh adapter per call keeps concurrent calls on other threads from sharing a result.
        final SyncAdapter<V> sa = new SyncAdapter<V>();

        // The one-shot callback is set on this thread immediately before proxyCall, which checks
        // for it and passes it on to the request.
        Callbacks.set(sa);
        proxyCall(pOperation, pParameters);
        // Twice the response timeout allows for the remote node's own reply time. For example, a
        // 5000 ms response timeout waits up to 10000 ms.
        return sa.waitCallback(getResponseTimeOut() * 2L);

    }

    protected <V extends Enum<V>> V proxySyncEnumRequest(final Class<V> pReturnType, final String pOperation,
            final Object... pParameters) throws RequestException, RequestTimeoutException {

        // Enum values come back as their names and are resolved locally.
        final SyncAdapter<String> sa = new SyncAdapter<String>();
        Callbacks.set(sa);
        proxyCall(pOperation, pParameters);
        final String s = sa.waitCallback(getResponseTimeOut() * 2L);
        // An unknown name or a null reply makes valueOf throw at runtime.
        return Enum.valueOf(pReturnType, s);
    }

    @Required
    @Override
    public void setTimerFactory(final TimerFactory pTimerFactory) {
        // This override exists only to mark the timer factory as required, because synchronous
        // waits depend on it.
        super.setTimerFactory(pTimerFactory);
    }

}
