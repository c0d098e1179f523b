package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.devices.AbstractDeviceProxy;
import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.ans.api.SetupBackEnd;

import java.util.HashSet;
import java.util.Set;

/**
 * An abstract class for implementing simple proxys. Provides a setup state.
 */
@ComponentDictionary(classpaths = "classpath:config/bms/ans/properties/ans-backend-properties.xml")
public class AbstractSetupProxy extends AbstractDeviceProxy implements SetupBackEnd
{

    /**
     * Starts false, so isSetup() stays false until the first properties value event arrives, and
     * goes back to false after resetSetup().
     */
    private boolean mSetup = false;
    
    @Override public boolean isSetup()
    {
        return mSetup;
    }

    /**
     * Reset the setup flag. As soon as the first properties value event is
     * received (after a reset) the setup flag is toggled to true.
     * The resetSetup method must be called when the communication interface
     * has been lost.
     */
    public void resetSetup()
    {
        mSetup = false;
    }

    @Override
    public void receive(final Event pEvent)
    {
        super.receive(pEvent);
        
        // Only a properties value event marks the proxy as set up; other events pass through
        // super.receive() with no effect on the flag.
        if (pEvent instanceof PropertiesValueEvent)
        {
            // The flag is raised once, so the "setup" change event fires only on the false-to-true
            // transition and never repeats for later value events.
            if (!mSetup)
            {
                // No device specific processing needed in this class.

                mSetup = true;
                firePropertyChange("setup", false, true);
            }
        }

    }

    
    /**
     * Updates the asRequested flag by feeding a properties changed event to this proxy.
     */
    protected void setAsRequested(final boolean pAsRequested)
    {
        // Nothing is sent when the flag already matches, so repeated calls with the same value
        // cause no duplicate events.
        if (pAsRequested != isAsRequested())
        {
            getLogger().debug("Setting asRequested flag to %b (was %b)", pAsRequested, isAsRequested());
            Set<Property<?>> properties = new HashSet<Property<?>>();
            properties.add(getPropertyDefinitionDictionary().getPropertyDefinition("Device.AsRequested").
                    createProperty(pAsRequested));
            // The change goes in through receive() as if it came from the device, so the base
            // proxy updates its own property state the usual way.
            receive(
                    getEventFactory().createPropertiesChangedEvent(getDeviceName(), properties));
        }
    }

    
    protected void setState(final Device.State pState)
    {
        // An unchanged state is skipped, so callers may invoke this on every update without
        // flooding listeners.
        if (pState != getDeviceState())
        {
            getLogger().debug("Setting device state to %s (was %s)", pState, getDeviceState());
            Set<Property<?>> properties = new HashSet<Property<?>>();
            properties.add(getPropertyDefinitionDictionary().getPropertyDefinition("Device.CommonState").
                    createProperty(pState.toString()));
            receive(
                    getEventFactory().createPropertiesChangedEvent(getDeviceName(), properties));
        }
    }    

}
