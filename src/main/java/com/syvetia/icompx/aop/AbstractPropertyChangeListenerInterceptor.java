/*
 * Intercepts calls named addPropertyChangeListener or removePropertyChangeListener on a non-null
 * target and swaps their last argument for a wrapper listener built once per original listener by
 * the subclass's wrap. A shared map from original listener to Mapping keeps that wrapper, so a
 * later remove hands the target the very object that add registered. Each Mapping counts adds
 * minus removes per target. When no target uses a Mapping, its entry is dropped. All map access
 * holds the map's lock, and every call proceeds, with other method names and null targets passed
 * through unchanged.
 */
package com.syvetia.icompx.aop;

import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

/**
 * This interceptor wraps a {@link java.beans.PropertyChangeListener}. It uses a
 * mapping, which keeps references to the wrapped {@link java.beans.PropertyChangeListener}s
 * and counts their usages per target.
 * IMPORTANT: You have to make sure that every {@link java.beans.PropertyChangeListener} removed
 * correctly via {@link java.beans.PropertyChangeSupport#removePropertyChangeListener(java.beans.PropertyChangeListener)}.
 *
 */
public abstract class AbstractPropertyChangeListenerInterceptor implements MethodInterceptor
{
    /**
     * Keyed by the original listener through its equals and hashCode; one entry, and so one
     * wrapper, is shared by every target that listener is added to.
     */
    private Map<PropertyChangeListener, Mapping<PropertyChangeListener>> mMap;

    protected AbstractPropertyChangeListenerInterceptor()
    {
        mMap = new HashMap<PropertyChangeListener, Mapping<PropertyChangeListener>>();
    }

    @Override
    public Object invoke( MethodInvocation pInvocation ) throws Throwable
    {
        String method = pInvocation.getMethod().getName();
        Object target = pInvocation.getThis();

        Mapping<PropertyChangeListener> alias;
        PropertyChangeListener listener;
        // Taking the last argument covers both the one-argument form and the form with a leading
        // property name.
        int last = pInvocation.getArguments().length - 1;

        if( target != null )
        {
            if( "addPropertyChangeListener".equals( method ) )
            {
                listener = (PropertyChangeListener)pInvocation.getArguments()[last];

                synchronized( mMap )
                {
                    alias = mMap.get( listener );

                    if( alias == null )
                    {
                        // wrap runs only on the first add while no entry exists, and it runs
                        // inside the lock.
                        alias = new Mapping<PropertyChangeListener>( wrap( listener ) );
                        mMap.put( listener, alias );
                    }

                    alias.addUsage( target );
                    // Writing into the array from getArguments changes the arguments that proceed
                    // passes on, so the target registers the wrapper instead of the original.
                    pInvocation.getArguments()[last] = alias.getAlias();
                }
            }
            else if( "removePropertyChangeListener".equals( method ) )
            {
                listener = (PropertyChangeListener)pInvocation.getArguments()[last];

                synchronized( mMap )
                {
                    alias = mMap.get( listener );

                    // A listener with no entry is left as the argument, so the target is asked to
                    // remove the original object.
                    if( alias != null )
                    {
                        alias.removeUsage( target );
                        // The same wrapper from the add is passed, so the target can find and
                        // remove what it registered.
                        pInvocation.getArguments()[last] = alias.getAlias();

                        if( !alias.isUsed() )
                        {
                            // Once the entry is gone, the next add for this listener creates a
                            // fresh wrapper.
                            mMap.remove( listener );
                        }
                    }
                }
            }
        }

        return pInvocation.proceed();
    }

    protected abstract PropertyChangeListener wrap( PropertyChangeListener pListener );

    private class Mapping<T>
    {
        private T mAlias;

        /**
         * IdentityHashMap compares targets by reference, so two equal but distinct targets keep
         * separate counts.
         */
        private Map<Object, Integer> mUsages;

        Mapping( T pAlias )
        {
            mAlias = pAlias;
            mUsages = new IdentityHashMap<Object, Integer>();
        }

        public T getAlias()
        {
            return mAlias;
        }

        public void addUsage( Object pUser )
        {
            Assert.notNull( pUser, "The user may not be null." );

            Integer i = mUsages.get( pUser );

            if( i == null )
            {
                mUsages.put( pUser, 1 );
            }
            else
            {
                mUsages.put( pUser, i + 1 );
            }
        }

        /**
         * A target with no count is ignored. For example, two adds from target A give a count of
         * 2; one remove leaves 1, and isUsed stays true until the second remove deletes the key.
         */
        public void removeUsage( Object pUser )
        {
            Assert.notNull( pUser, "The user may not be null." );

            Integer i = mUsages.get( pUser );

            if( i != null )
            {
                if( i == 1 )
                {
                    mUsages.remove( pUser );
                }
                else
                {
                    mUsages.put( pUser, i - 1 );
                }
            }
        }

        public boolean isUsed()
        {
            return !mUsages.isEmpty();
        }
    }

}
