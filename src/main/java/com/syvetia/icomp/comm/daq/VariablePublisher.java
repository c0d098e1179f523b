/*
 * Implements VariableHandler by publishing each received event through this component. Events are
 * skipped while no component interface is set. Any exception from publish is logged with the
 * handler name rather than propagated.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;

/**
 * VariablePublisher is an {@link AbstractComponent} and a {@link VariableHandler}.
 */
public class VariablePublisher extends AbstractComponent implements VariableHandler {
    @Override
    public <T> void processVariable(PropertiesChangedEvent pEvt) {
        if (getComponentInterface() != null) {
            try {
                publish(pEvt);
            } catch (Exception ex) {
                getLogger().error("Handler %s thrown unexpected exception.", ex, getName());
            }
        }
    }
}
