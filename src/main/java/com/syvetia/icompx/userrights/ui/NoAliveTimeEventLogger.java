/*
 * Filters an EventLogger: any PropertiesEvent whose property collection contains the
 * Container.AliveTime property is dropped in route, publish and receive alike, and every other
 * event goes on to the superclass. All three overrides use the same test against the single mDef
 * instance.
 */
package com.syvetia.icompx.userrights.ui;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventLogger;
import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.GenericProperty;
import com.syvetia.icomp.core.property.PropertyDefinition;

import java.util.Date;

/**
 * Event logger that skips properties events containing the Container.AliveTime property.
 */
public class NoAliveTimeEventLogger extends EventLogger
{

    @Override
    public void route(Event pEvent)
    {
        if (pEvent instanceof PropertiesEvent)
        {
            PropertiesEvent propertiesEvent = (PropertiesEvent) pEvent;
            // The match depends on how GenericProperty equality compares mDef with each property
            // in the event.
            if (propertiesEvent.getProperties().contains(mDef))
            {
                return;
            }
        }
        super.route(pEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.event.EventLogger#publish(com.syvetia.icomp.core.event.Event)
     */
    @Override
    public void publish(Event pEvent)
    {
        if (pEvent instanceof PropertiesEvent)
        {
            PropertiesEvent propertiesEvent = (PropertiesEvent) pEvent;
            if (propertiesEvent.getProperties().contains(mDef))
            {
                return;
            }
        }
        super.publish(pEvent);
    }

    /*
     * (non-Javadoc)
     * @see com.syvetia.icomp.core.event.EventLogger#receive(com.syvetia.icomp.core.event.Event)
     */
    @Override
    public void receive(Event pEvent)
    {
        if (pEvent instanceof PropertiesEvent)
        {
            PropertiesEvent propertiesEvent = (PropertiesEvent) pEvent;
            if (propertiesEvent.getProperties().contains(mDef))
            {
                return;
            }
        }
        super.receive(pEvent);
    }
    /**
     * Built once per logger with a DATE definition and the creation time as its value, and used
     * only as the key for the contains checks above.
     */
    private GenericProperty<Date> mDef = new GenericProperty<Date>(new DefaultPropertyDefinition("Container.AliveTime", PropertyDefinition.Type.DATE, false, false), new Date());

}
