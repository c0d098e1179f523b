/*
 * Dispatches RPC requests to public methods of the concrete subclass by reflection. Each
 * constructor configures the channel, then installs an InternalEventBus whose started queue hands
 * events to an EventReceiverExecutor bound to this server. The executor records the request,
 * builds a method name and invokes it; that method answers through sendResult. setEventFactory
 * must run before sendResult and setRpcProgramFactory before getEnumValue, since both read the
 * fields those setters fill.
 */
package com.syvetia.icompx.simulators;

import com.syvetia.icomp.comm.rpc.RpcChannelReceiver;
import com.syvetia.icomp.comm.rpc.RpcProgramFactory;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventBus;
import com.syvetia.icomp.core.event.EventBusToEventReceiver;
import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.ForwardingActiveEventQueue;
import com.syvetia.icomp.core.event.RequestEvent;
import com.syvetia.icomp.core.util.Logger;

import java.lang.reflect.Method;

public abstract class RpcServer extends RpcChannelReceiver {
    private static final String EVENT_ORIGIN = "internal";
    
    protected final EventBus mInternalEventBus;
    protected EventFactory mEventFactory;
    
    private RpcProgramFactory mFactory;
    /**
     * Overwritten by each request the executor receives, so sendResult answers the most recently
     * dispatched request.
     */
    private RequestEvent mCurrentRequestEvent;
    
    public RpcServer(int pPort, int pProgramId, int pVersion) {
        setOrigin(EVENT_ORIGIN);
        setProgram(pProgramId);
        setVersion(pVersion);
        setServerHost(null);
        setServerPort(pPort);
        
        // Built after the channel settings; this bus leaves the executor's limit at -1, so every
        // request is matched by parameter types.
        mInternalEventBus = new InternalEventBus();
        setEventBus(mInternalEventBus);
    }
    
    // Requests with more than pLimitToRetrieveTypes parameters are passed to the target method
    // as a single Object array; -1 always looks the method up by the parameter types.
    public RpcServer(int pPort, int pProgramId, int pVersion, int pLimitToRetrieveTypes) {
        setOrigin(EVENT_ORIGIN);
        setProgram(pProgramId);
        setVersion(pVersion);
        setServerHost(null);
        setServerPort(pPort);

        mInternalEventBus = new InternalEventBus(pLimitToRetrieveTypes);
        setEventBus(mInternalEventBus);
    }
    
    
    @Override
    public void setEventFactory(EventFactory pEventFactory ) {
        super.setEventFactory(pEventFactory);
        mEventFactory = pEventFactory;
    }
    
    @Override
    public void setRpcProgramFactory(RpcProgramFactory pFactory ) {
        super.setRpcProgramFactory(pFactory);
        mFactory = pFactory;
    }
    
    protected void sendResult(String pOrigin, boolean pSuccess, Object... pResults) {
        // The response is tied to mCurrentRequestEvent and gets pSuccess negated as its third
        // argument.
        receive(mEventFactory.createResponseEvent(pOrigin, mCurrentRequestEvent, !pSuccess, pResults));
    }

    protected int getEnumValue(String pEnumName, String pEnumItemName) {
        // Resolves the value by enum name, then item name, in the enums of the factory given to
        // setRpcProgramFactory.
        return mFactory.getProgramEnums().get(pEnumName).getNameMap().get(pEnumItemName);
    }
    
    private class InternalEventBus extends EventBusToEventReceiver {   
        public InternalEventBus() {
            ForwardingActiveEventQueue forwardQueue = new ForwardingActiveEventQueue();
            forwardQueue.setEventReceiver(new EventReceiverExecutor(RpcServer.this));
            forwardQueue.setMaximumProcessingTime(30000);
            forwardQueue.setName("RpcServerForwardingQueue");
            // Started inside the superclass constructor chain, so dispatching can begin before a
            // subclass constructor body has run.
            forwardQueue.start();
            setEventReceiver(forwardQueue);
        }
        
        public InternalEventBus(int pLimitToRetrieveTypes) {
            ForwardingActiveEventQueue forwardQueue = new ForwardingActiveEventQueue();
            forwardQueue.setEventReceiver(new EventReceiverExecutor(RpcServer.this, pLimitToRetrieveTypes));
            forwardQueue.setMaximumProcessingTime(30000);
            forwardQueue.setName("RpcServerForwardingQueue");
            forwardQueue.start();
            setEventReceiver(forwardQueue);
        }
    }
    
    protected class EventReceiverExecutor implements EventReceiver {
        private Object mImplementation;
        
        public EventReceiverExecutor(Object pImplementation) {
            mImplementation = pImplementation;
        }
        
        public EventReceiverExecutor(Object pImplementation, int pLimitToRetrieveTypes) {
            mImplementation = pImplementation;
            mLimitToRetrieveTypes = pLimitToRetrieveTypes;
        }
        
        @Override
        public void receive(Event pEvent) {
            RequestEvent reqEvent = (RequestEvent)pEvent;
            // Recorded before the call so sendResult inside the invoked method builds its response
            // for this request.
            mCurrentRequestEvent = reqEvent;
            // Target plus operation with its first letter upper-cased, e.g. target "motor" and
            // operation "moveTo" give "motorMoveTo"; an empty operation makes substring throw.
            String methodName = reqEvent.getTarget() + reqEvent.getOperation().substring(0, 1).toUpperCase() +
                    reqEvent.getOperation().substring(1);
            Object[] params = reqEvent.getParameters();
            
            // With limit 3, a request with 4 parameters goes to a method taking one Object[]; 3 or
            // fewer, or any count when the limit is -1, are matched by runtime classes.
            if (mLimitToRetrieveTypes != -1 && params.length > mLimitToRetrieveTypes) {
                callWithoutParametersTypes(methodName, mImplementation, params);
            } else {
                Class<?> paramTypes[] = getParameterTypes(params);
                callWithParameterTypes(methodName, mImplementation, params, paramTypes);
            }
        }
        
        private Class<?>[] getParameterTypes(Object[] pParams) {
            Class<?> parameterTypes[] = new Class<?>[pParams.length];
            for (int i = 0; i < pParams.length; i++) {
                // getMethod needs parameters declared with exactly these runtime classes (Integer,
                // not int); a null parameter throws NullPointerException here, outside any catch.
                parameterTypes[i] = pParams[i].getClass();
            }
            return parameterTypes;
        }

        private void callWithParameterTypes(String pMethodName, Object pObject, Object[] pParameters, Class<?>[] pParameterTypes) {
            try {
                // Only public methods, inherited ones included, are found; a missing method or a
                // failing call is logged and swallowed, so no response is sent.
                Method method = pObject.getClass().getMethod(pMethodName, pParameterTypes);
                method.invoke(pObject, pParameters);
            } catch (Exception e) {
                Logger.getLogger(getClass()).error("Exception inside MethodInvocatorFromRequestEvent", e);
            }
        }
        
        private void callWithoutParametersTypes(String pMethodName, Object pObject, Object[] pParameters) {
            try {
                Method method = pObject.getClass().getMethod(pMethodName, new Class<?>[] { Object[].class });
                // Wrapped once more so invoke passes the array as the single Object[] argument
                // instead of spreading it.
                method.invoke(pObject, new Object[] { pParameters });
            } catch (Exception e) {
                Logger.getLogger(getClass()).error("Exception inside MethodInvocatorFromRequestEvent", e);
            }
        }
        
        /**
         * Field initialisers run before the constructor body, so the two-argument constructor
         * overrides this -1 default.
         */
        private int mLimitToRetrieveTypes = -1;
    }
}
