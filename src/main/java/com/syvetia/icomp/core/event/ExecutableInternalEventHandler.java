/*
 * Runs the code carried by an ExecutableInternalEvent on the calling thread. Any Exception it
 * throws is logged as an error instead of reaching the caller; other events are logged as a
 * warning and dropped.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Logger;

/**
 * Event-receiver handling {@link ExecutableInternalEvent}s.
 */
public class ExecutableInternalEventHandler implements EventReceiver {
    @Override
    public void receive(Event pEvent) {
        if (pEvent instanceof ExecutableInternalEvent) {
            ExecutableInternalEvent event = (ExecutableInternalEvent) pEvent;
            try {
                event.execute();
            } catch (Exception e) {
                LOGGER.error("Cannot execute %s.", e, event);
            }
        } else {
            LOGGER.warn("Not an executable internal event, ignoring [%s].", pEvent);
        }
    }


    protected static final Logger LOGGER = Logger.getLogger();
}
