package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.event.PropertiesChangedEvent;

/**
 * VariableHandler consumes the legacy variables received by {@link JavaCuDaqService}
 */
public interface VariableHandler {
    /**
     * Returns the handler name or namespace.
     *
     * @return The handler name or namespace.
     */
    String getName();

    /**
     * Notifies the occurrence of a system variable (event, alarm, system log in the context of the legacy system)
     * which is received from the legacy system. Called by {@link JavaCuDaqService}
     *
     * @param pEvt The system variable.
     */
    <T> void processVariable(PropertiesChangedEvent pEvt);
}
