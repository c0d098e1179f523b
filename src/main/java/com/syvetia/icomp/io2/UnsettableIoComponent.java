/*
 * Drops every SetPropertiesEvent with an info log, so properties cannot be written through this
 * component, and hands all other events to IoComponent's processing.
 */
package com.syvetia.icomp.io2;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SetPropertiesEvent;

/** An IoComponent that ignore all set operations. */ 
public class UnsettableIoComponent extends IoComponent {

    @Override
    protected void processEvent(Event pEvent) {
        if (pEvent instanceof SetPropertiesEvent) {
            getLogger().info("UnsettableIoComponent %s ignore SetPropertiesEvent", getName());
            return;
        }
        super.processEvent(pEvent);
    }

}
