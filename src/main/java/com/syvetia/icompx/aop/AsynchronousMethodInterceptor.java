/*
 * Runs intercepted method calls on the thread of an ActiveEventQueue by wrapping each call in an
 * event that the queue executes through reflection. In the default pseudo-synchronous mode, a call
 * already on the queue's thread proceeds in place. Any other caller posts a
 * SyncMethodInvocationEvent and blocks until execute stores the result or failure and notifies it.
 * With the mode off, only void methods are accepted; they are posted as AsyncMethodInvocationEvent
 * and null returns at once. The queue must be set before the first call.
 */
package com.syvetia.icompx.aop;

import com.syvetia.icomp.core.event.AbstractPointToPointEvent;
import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.ActiveObjectUtils;
import com.syvetia.icomp.core.event.ExecutableInternalEvent;
import com.syvetia.icomp.core.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.AopInvocationException;

public class AsynchronousMethodInterceptor implements MethodInterceptor
{
    protected static final Logger LOGGER = Logger.getLogger();

    private ActiveEventQueue mActiveEventQueue;

    /**
     * Sets the active event queue which is used for asynchronous invocations.
     * 
     * @param pActiveEventQueue
     *        The queue for the asynchronous invocations.
     */
    public void setActiveEventQueue(final ActiveEventQueue pActiveEventQueue)
    {
        mActiveEventQueue = pActiveEventQueue;
    }

    /**
     * Enables the non void pseudo synchronous mode.
     * 
     * @param pMode
     *        The mode selector
     */
    public void setEnableNonVoidPseudoSynchronousMode(final boolean pMode)
    {
        mNonVoidPseudoSynchronousMode = pMode;
    }

    @Override
    public Object invoke(final MethodInvocation pInvocation) throws Throwable
    {
        final Method m = pInvocation.getMethod();
        if (mNonVoidPseudoSynchronousMode)
        {
            if (ActiveObjectUtils.isCurrentThread(mActiveEventQueue))
            {
                // Calling proceed here runs the rest of the interceptor chain, while the queued
                // path calls the target method directly.
                return pInvocation.proceed();
            }
            else
            {
                final SyncMethodInvocationEvent event = new SyncMethodInvocationEvent(pInvocation);
                mActiveEventQueue.receive(event);
                // Blocks until the queue has executed the event.
                final Object result = event.getResult();
                if (event.mFailure != null)
                {
                    // For a failure wrapped in InvocationTargetException, this is the target
                    // method's own exception.
                    throw event.mFailure;
                }
                return result;
            }
        }
        else if (m.getReturnType() != void.class)
        {
            // Without the pseudo-synchronous mode no result could reach the caller, so non-void
            // methods are refused.
            throw new AopInvocationException("Non void method cannot be asynchronously.");
        }
        else
        {
            final AsyncMethodInvocationEvent event = new AsyncMethodInvocationEvent(pInvocation);
            mActiveEventQueue.receive(event);
            // The caller gets null at once and never sees the method's result or exceptions.
            return null;
        }
    }

    /**
     * This flag selects the behaviour.
     */
    private boolean mNonVoidPseudoSynchronousMode = true;

    // Events
    // //////////////////////////////////////////////////////////////////////

    private static abstract class AbstractMethodInvocationEvent extends AbstractPointToPointEvent
                                                               implements ExecutableInternalEvent
    {
        private final MethodInvocation mMethodInvocation;

        AbstractMethodInvocationEvent(final MethodInvocation pMethodInvocation)
        {
            super("AsynchronousMethodInterceptor", "Internal");
            mMethodInvocation = pMethodInvocation;
        }

        protected Object invoke() throws IllegalAccessException, InvocationTargetException
        {
            final Method m = mMethodInvocation.getMethod();
            LOGGER.debug("Invoking method %s#%s.", m.getDeclaringClass().getName(), m.getName());
            // Reflection on the target object skips any interceptors after this one. Exceptions
            // thrown by the method arrive wrapped in InvocationTargetException.
            return m.invoke(mMethodInvocation.getThis(), mMethodInvocation.getArguments());
        }

        @Override
        protected void toString(final StringBuilder pString)
        {
            super.toString(pString);
            final Method m = mMethodInvocation.getMethod();
            pString.append(",method=").append(m.getDeclaringClass().getName());
            pString.append("#").append(m.getName());
            pString.append(",target-object=").append(mMethodInvocation.getThis());
            pString.append(",target-arguments=").append(Arrays.asList(mMethodInvocation.getArguments()));
        }
    }

    private static class AsyncMethodInvocationEvent extends AbstractMethodInvocationEvent
    {
        AsyncMethodInvocationEvent(final MethodInvocation pMethodInvocation)
        {
            super(pMethodInvocation);
        }

        @Override
        public String getType()
        {
            return "AsyncMethodInvocationEvent";
        }

        @Override
        public void execute() throws Exception
        {
            invoke();
        }
    }

    private static class SyncMethodInvocationEvent extends AbstractMethodInvocationEvent
    {
        /**
         * Sentinel marking not-yet-executed, so a method that legitimately returns null still ends
         * the wait.
         */
        private static final Object NULL = new Object();

        SyncMethodInvocationEvent(final MethodInvocation pMethodInvocation)
        {
            super(pMethodInvocation);
        }

        @Override
        public String getType()
        {
            return "SyncMethodInvocationEvent";
        }

        /**
         * execute and getResult synchronize on the event itself, which is the monitor that
         * notifyAll and wait use.
         */
        @Override
        public synchronized void execute() throws Exception
        {
            // If invoke throws, the failure is kept for the waiting caller and the wait still ends.
            try
            {
                mResult = invoke();
            }
            catch (final Exception e)
            {
                mFailure = e instanceof InvocationTargetException && e.getCause() != null ? e.getCause() : e;
                // Setting null, which differs from NULL, lets the waiting caller leave its loop
                // and then see mFailure.
                mResult = null;
                // Rethrowing lets the queue see the failure as well.
                throw e;
            }
            finally
            {
                LOGGER.debug("Notifying after method invocation.");
                notifyAll();
            }
        }

        synchronized Object getResult() throws InterruptedException
        {
            // The loop guards against spurious wakeups; wait releases the monitor so execute can
            // enter.
            while (mResult == NULL)
            {
                wait();
            }
            return mResult;
        }

        private Object mResult = NULL;

        private Throwable mFailure;
    }
}
