/*
 * Supplies AbstractPropertyChangeListenerInterceptor with a wrapper that delivers each property
 * change to the original listener on the Swing event dispatch thread.
 */
package com.syvetia.icompx.aop;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class SwingSafePropertyChangeListenerInterceptor extends AbstractPropertyChangeListenerInterceptor
{
    @Override
    protected PropertyChangeListener wrap( final PropertyChangeListener pListener )
    {
        return new PropertyChangeListener()
        {
            @Override
            public void propertyChange( final PropertyChangeEvent pEvt )
            {
                // invokeLater queues the call and returns at once; listeners see events in the
                // order they were queued.
                SwingUtilities.invokeLater( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        pListener.propertyChange( pEvt );
                    }
                } );
            }
        };
    }
}
