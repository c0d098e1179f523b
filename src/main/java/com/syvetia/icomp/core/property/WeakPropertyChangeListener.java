/*
 * Forwards property change events to a listener held only weakly, so registering this wrapper does
 * not keep that listener reachable; once it is collected, events are dropped.
 */
package com.syvetia.icomp.core.property;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

public class WeakPropertyChangeListener implements PropertyChangeListener
{
    private final WeakReference<PropertyChangeListener> mListener;
    
    public WeakPropertyChangeListener(PropertyChangeListener pListener)
    {
	    mListener = new WeakReference<PropertyChangeListener>(pListener);
    }

	public void propertyChange(PropertyChangeEvent evt)
	{
	    PropertyChangeListener l = mListener.get();
	    if (l != null) l.propertyChange(evt);
	}
}
