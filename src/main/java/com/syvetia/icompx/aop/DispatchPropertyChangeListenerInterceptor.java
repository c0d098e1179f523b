/*
 * Keeps one MultiplexPropertyChangeListener per target, so the target holds a single listener that
 * forwards each event to all listeners added for it, in add order. getListenerToAdd returns the
 * multiplexer only on a target's first add and null afterwards. getListenerToRemove returns it
 * only when the last listener leaves, so the target is given it once to add and once to remove.
 * Both methods synchronize on the interceptor, which guards the map.
 */
package com.syvetia.icompx.aop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DispatchPropertyChangeListenerInterceptor extends AbstractPropertyChangeListenerInterceptor2
{
    /**
     * Keyed by target through equals and hashCode.
     */
    private final Map<Object, MultiplexPropertyChangeListener> mMultiplexers =
            new HashMap<Object, MultiplexPropertyChangeListener>();

    private static class MultiplexPropertyChangeListener implements PropertyChangeListener
    {
        /**
         * A copy-on-write list lets propertyChange iterate while other threads add or remove. A
         * listener added twice stays in twice and is called twice.
         */
        private List<PropertyChangeListener> mListeners = new CopyOnWriteArrayList<PropertyChangeListener>();

        @Override
        public void propertyChange(PropertyChangeEvent pEvt)
        {
            for (PropertyChangeListener listener : mListeners)
            {
                listener.propertyChange( pEvt );
            }
        }

        public List<PropertyChangeListener> getListeners()
        {
            return mListeners;
        }
    }

    @Override
    protected synchronized PropertyChangeListener getListenerToAdd( Object pTarget, PropertyChangeListener pListener )
    {
        if( !mMultiplexers.containsKey( pTarget ) )
        {
            //There is no listener registered, add now the newly listener to the multiplexer
            MultiplexPropertyChangeListener multiplexer = new MultiplexPropertyChangeListener();
            multiplexer.getListeners().add( pListener );

            mMultiplexers.put( pTarget, multiplexer );

            //Register here the multiplexer to the target object.
            return multiplexer;
        }
        else
        {
            mMultiplexers.get( pTarget ).getListeners().add( pListener );
        }

        // The target is handed null, since its multiplexer is already registered.
        return null;
    }

    @Override
    protected synchronized PropertyChangeListener getListenerToRemove( Object pTarget, PropertyChangeListener pListener )
    {
        MultiplexPropertyChangeListener multiplexer = mMultiplexers.get( pTarget );

        if( multiplexer == null )
        {
            //There is none multiplexer registered So do nothing in this case.
            return null;
        }

        List<PropertyChangeListener> listeners = multiplexer.getListeners();
        // Only the first occurrence is removed; a listener never added leaves the list unchanged.
        listeners.remove( pListener );

        if( listeners.isEmpty() )
        {
            //The multiplexer is now empty, so remove it
            mMultiplexers.remove( pTarget );

            //Unregister this multiplexer
            return multiplexer;
        }

        // Other listeners remain, so the target keeps the multiplexer and receives null.
        return null;
    }
}
