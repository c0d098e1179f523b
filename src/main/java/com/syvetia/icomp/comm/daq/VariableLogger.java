/*
 * Implements VariableHandler by logging each received event at info level. The handler is
 * identified by a name set through setName.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.util.Logger;

/**
 * VariableLogger logs the received legacy variables.
 */
public class VariableLogger implements VariableHandler {

    private static final Logger LOGGER = Logger.getLogger(VariableLogger.class);
    /**
     * Returned by getName and null until setName is called.
     */
    private String mName;

    public void setName(String pName) {
        mName = pName;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public <T> void processVariable(PropertiesChangedEvent pEvt) {
        LOGGER.info("Received event %s", pEvt);
    }
}
