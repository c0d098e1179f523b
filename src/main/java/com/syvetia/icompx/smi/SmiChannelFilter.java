package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiPropertiesEvent;
import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.core.util.Pair;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.springframework.beans.factory.annotation.Required;

/**
 * Transmits properties events to SMI channel.
 */
public class SmiChannelFilter implements EventReceiver {

    /**
     * Transmits properties events to SMI channel.
     *
     * @param pEvent event.
     */
    @Override
    public void receive(Event pEvent) {
        // Events that are not properties events are dropped silently.
        if (!(pEvent instanceof PropertiesEvent)) {
            return;
        }

        if (!(pEvent instanceof PropertiesValueEvent || pEvent instanceof PropertiesChangedEvent)) {
            // Any other properties event type fails this assertion.
            Assert.isTrue(false, "Unknown event type", pEvent.getClass().getSimpleName());
        }

        PropertiesEvent event = (PropertiesEvent) pEvent;
        SmiPropertiesEvent newEvent = null;

        // Build map of properties divided by owners
        Map<String, Set<Property<?>>> properties = new TreeMap<>();

        for (Property<?> prop : event.getProperties()) {
            // The filter is asked with the event origin and the property id. mTagFilter has no
            // @Required, so if it is left unset this call throws.
            if (mTagFilter.accept(pEvent.getOrigin(), prop.getId())) {
                // Accepted properties are grouped by owner. The TreeMap makes the owners come out
                // in sorted order.
                Set<Property<?>> props = properties.get(prop.getOwner());

                if (props == null) {
                    props = new HashSet<>();
                    properties.put(prop.getOwner(), props);
                }

                props.add(mTagBuilder.translateProperty(prop));
                mLogger.debug("Property %s will be publish to SMI.", prop.getId());
            } else {
                mLogger.debug("Property %s will NOT be publish to SMI.", prop.getId());
            }
        }


        // New properties events with one owner for each
        for (Map.Entry<String, Set<Property<?>>> entry : properties.entrySet()) {
            SmiTag tag = mTagBuilder.getTag(event, entry.getKey());
            // The place is looked up by origin, so every owner group of one event gets the same
            // place.
            String place = mTagConfig.getAllComponentPlaces().get(pEvent.getOrigin());

            if (place != null) {
                tag.setPlace(place);
            }

            newEvent = new SmiPropertiesValueEvent(mContainerName, event.getSequenceNumber(), event.getTimeStamp().getTime(), event.getOrigin(), entry.getValue(), tag);
            // When the rate filter rejects one group, only that group is skipped and the remaining
            // owner groups of this event are still processed. The warning is logged only when the
            // second flag is true.
            Pair<Boolean, Boolean> r = mThreshold.onMessage(newEvent);

            if (!r.getFirst()) {
                if (r.getSecond()) {
                    mLogger.warn("Event rate for tag %s exceeded. Property event will NOT be published to the SMI.", tag.toString());
                }
                continue;
            }

            mReceiver.receive(newEvent);
        }
    }

    /**
     * Set transmission filter.
     *
     * @param pTagFilter filter.
     */
    public void setTagFilter(SmiTagFilter pTagFilter) {
        mTagFilter = pTagFilter;
    }

    /**
     * Set SMI tag builder.
     *
     * @param pTagBuilder the new value.
     */
    @Required
    public void setTagBuilder(SmiTagBuilder pTagBuilder) {
        mTagBuilder = pTagBuilder;
    }

    /**
     * Set SMI tag configuration.
     *
     * @param pTagConfig the new value.
     */
    @Required
    public void setTagConfig(SmiTagConfig pTagConfig) {
        mTagConfig = pTagConfig;
    }

    /**
     * Set SMI container name.
     *
     * @param pContainerName container name.
     */
    @Required
    public void setContainerName(String pContainerName) {
        mContainerName = pContainerName;
    }

    /**
     * Set receiver.
     *
     * @param pReceiver the new value.
     */
    @Required
    public void setReceiver(EventReceiver pReceiver) {
        mReceiver = pReceiver;
    }

    /**
     * The SMI tag filter that discards unwanted events.
     */
    private SmiTagFilter mTagFilter;

    /**
     * The SMI tag builder that creates actual tags for each event.
     */
    private SmiTagBuilder mTagBuilder;

    /**
     * Global SMI configuration data
     */
    private SmiTagConfig mTagConfig;

    /**
     * The name of the container set on the published SMI events.
     */
    private String mContainerName;

    /**
     * The receiver that receives SMI filtered events.
     */
    private EventReceiver mReceiver;

    /**
     * Event rate filter used to prevent flooding.
     */
    private final StagedEventRateFilter mThreshold = new StagedEventRateFilter();

    /**
     * Logger.
     */
    private final Logger mLogger = Logger.getLogger(getClass());
}
