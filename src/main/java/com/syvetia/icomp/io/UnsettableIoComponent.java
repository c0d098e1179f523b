/*
 * Handles events as an IO component does, except that requests to set properties are logged and
 * dropped instead of being passed on.
 */
package com.syvetia.icomp.io;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.SetPropertiesEvent;

public class UnsettableIoComponent extends IoComponent {

    @Override
    protected void doProcess(Event pEvent) {
        // Unsettable, SetPropertiesEvent ignored
        if (pEvent instanceof SetPropertiesEvent) {
            // The request is only logged at info level, and nothing else is done with it.
            getLogger().info("UnsettableIoComponent %s ignore SetPropertiesEvent", getName());
        } else {
            super.doProcess(pEvent);
        }
    }
}
