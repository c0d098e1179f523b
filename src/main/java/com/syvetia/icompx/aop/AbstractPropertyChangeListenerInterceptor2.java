/*
 * Passes every intercepted call on, but for a non-null target's addPropertyChangeListener or
 * removePropertyChangeListener it first replaces the last argument with what the subclass returns
 * from getListenerToAdd or getListenerToRemove. Other method names and null targets pass
 * unchanged.
 */
package com.syvetia.icompx.aop;

import java.beans.PropertyChangeListener;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public abstract class AbstractPropertyChangeListenerInterceptor2 implements MethodInterceptor
{
    @Override
    public Object invoke( MethodInvocation pInvocation ) throws Throwable
    {
        String method = pInvocation.getMethod().getName();
        Object target = pInvocation.getThis();

        PropertyChangeListener listener;

        if( target != null )
        {
            Object[] args = pInvocation.getArguments();
            int index = args.length - 1;
            if( "addPropertyChangeListener".equals( method ) )
            {
                listener = (PropertyChangeListener)args[index];
                // Writing into the arguments array makes proceed pass the returned listener to the
                // target.
                args[index] = getListenerToAdd( target, listener);
            }
            else if( "removePropertyChangeListener".equals( method ) )
            {
                listener = (PropertyChangeListener)args[index];
                args[index] = getListenerToRemove( target, listener);
            }
        }

        return pInvocation.proceed();
    }

    /**
     * The returned value, null included, is passed to the target as is.
     */
    protected abstract PropertyChangeListener getListenerToAdd( Object pTarget, PropertyChangeListener pListener);

    protected abstract PropertyChangeListener getListenerToRemove( Object pTarget, PropertyChangeListener pListener);

}
