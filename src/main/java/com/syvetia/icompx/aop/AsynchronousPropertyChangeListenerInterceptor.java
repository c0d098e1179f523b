/*
 * Supplies AbstractPropertyChangeListenerInterceptor with a wrapper that posts each property
 * change as a RunnableInternalEvent to an ActiveEventQueue, calling the original listener when
 * that event runs. The queue must be set, by constructor or setter, before the first add creates a
 * wrapper.
 */
package com.syvetia.icompx.aop;

import com.syvetia.icomp.core.event.ActiveEventQueue;
import com.syvetia.icomp.core.event.RunnableInternalEvent;
import com.syvetia.icomp.core.util.Assert;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This interceptor wraps a {@link java.beans.PropertyChangeListener} and
 * executes its implementation via an {@link com.syvetia.icomp.core.event.ActiveEventQueue}.
 *
 */
public class AsynchronousPropertyChangeListenerInterceptor extends AbstractPropertyChangeListenerInterceptor
{
    private ActiveEventQueue mActiveEventQueue;

    public AsynchronousPropertyChangeListenerInterceptor()
    {
    }

    public AsynchronousPropertyChangeListenerInterceptor( ActiveEventQueue pQueue )
    {
        setActiveEventQueue( pQueue );
    }

    public void setActiveEventQueue( ActiveEventQueue pQueue )
    {
        Assert.notNull( pQueue, "The queue may not be null." );

        mActiveEventQueue = pQueue;
    }

    @Override
    protected PropertyChangeListener wrap( final PropertyChangeListener pListener )
    {
        Assert.state( mActiveEventQueue != null, "The active event queue was not configured." );

        // The queue is captured when wrapping, so a later setActiveEventQueue affects only
        // wrappers created afterwards.
        final ActiveEventQueue aeq = mActiveEventQueue;

        return new PropertyChangeListener()
        {
            @Override
            public void propertyChange( final PropertyChangeEvent pEvt )
            {
                // The firing thread returns after posting; the listener receives the same event
                // object later on the queue's thread.
                aeq.receive( new RunnableInternalEvent( "AsynchronousPropertyChangeListenerInterceptor", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pListener.propertyChange( pEvt );
                    }
                } )
                {
                    // Adds the property name to the event's text form.
                    @Override
                    protected void toString( StringBuilder pString )
                    {
                        super.toString( pString );
                        pString.append( ",notify-property-change-of=" );
                        pString.append( pEvt.getPropertyName() );
                    }
                } );
            }
        };
    }

}
