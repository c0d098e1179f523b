/*
 * Adds Swing dispatch to the per-target multiplexing of DispatchPropertyChangeListenerInterceptor.
 * On a target's first add, the target receives a wrapper that posts each event to the Swing event
 * dispatch thread through invokeLater. There the multiplexer forwards the event to every listener.
 */
package com.syvetia.icompx.aop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class SwingDispatchPropertyChangeListenerInterceptor extends DispatchPropertyChangeListenerInterceptor
{
    @Override
    protected PropertyChangeListener getListenerToAdd( Object pTarget, PropertyChangeListener pListener )
    {
        final PropertyChangeListener listener = super.getListenerToAdd( pTarget, pListener );

        // Null means the listener joined an existing multiplexer, and null is passed on to the
        // target.
        if( listener == null )
        {
            return null;
        }

        return new PropertyChangeListener()
        {
            @Override
            public void propertyChange( final PropertyChangeEvent pEvt )
            {
                SwingUtilities.invokeLater( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.propertyChange( pEvt );
                    }
                } );
            }
        };
    }
}
