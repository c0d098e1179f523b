/*
 * Back end of the heart-beat device, which can be triggered and reports its connection and the
 * level of the next heart-beat signal.
 */
package com.syvetia.tcs.beam.bds.devices.api;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface BdsioBackEnd extends PropertyChangeProvider
{
    String HEART_BEAT_TRIGGER_PROPERTY = "heartBeatTrigger";
    String CONNECTED_PROPERTY = "connected";

    /**
     * Listeners follow the trigger and connection changes through the two property names above.
     */
    void trigger();
    boolean isNextHeartBeatSignalOn();
    boolean isConnected();
}
