/*
 * Turns explicit publish calls into SMI events and hands each one to a single target receiver.
 * Each publish method asks the event factory for an empty event only to borrow its sequence
 * number, time stamp and origin. It then builds a tag for the object type and instance, optionally
 * overrides the tag's place, and wraps the payload in an SMI properties event or a key-value
 * event. The overloads without a place pass null, which keeps whatever place the tag builder set.
 * All four collaborators come in through setters and must be set before any publish call.
 */
package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.EventFactory;
import com.syvetia.icomp.core.event.EventReceiver;
import com.syvetia.icomp.core.event.ListenerEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.smi.SmiKeyValueEvent;
import com.syvetia.icomp.core.smi.SmiTag;
import com.syvetia.icomp.core.util.Pair;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Required;

public class DefaultSmiPublisher implements SmiPublisher {

    /**
     * Component name given to the event factory for every event this publisher creates.
     */
    public static final String COMPONENT_NAME = "explicit";
    private static final Pair<String, String>[] PAIR_ARRAY = new Pair[0];

    @Override
    public <T> void publish(String pObjectType, String pInstanceName, String pPropertyName, T pValue) {
        publish(null, pObjectType, pInstanceName, pPropertyName, pValue);
    }

    @Override
    public <T> void publish(String pPlace, String pObjectType, String pInstanceName, String pPropertyName, T pValue) {

        // The factory event carries no properties; only its sequence number, time stamp and origin
        // are copied below.
        PropertiesValueEvent event = mEventFactory.createPropertiesValueEvent(COMPONENT_NAME, new TreeSet<Property<?>>());

        SmiTag tag = mTagBuilder.getTagForExplicitProperty(pObjectType, pInstanceName);

        if (pPlace != null) {
            tag.setPlace(pPlace);
        }

        // Unlike the set and key-value variants, this one takes the container from the factory
        // event and passes the property name through without alias translation.
        SmiPropertiesValueEvent newEvent = new SmiPropertiesValueEvent(event.getContainer(), event.getSequenceNumber(), event.getTimeStamp().getTime(), event.getOrigin(),
                new SmiProperty<>(pObjectType, pPropertyName, pValue), tag);
        mTargetReceiver.receive(newEvent);
    }

    @Override
    public void publish(String pObjectType, String pInstanceName, Set<? extends Property<?>> pProperties) {
        publish(null, pObjectType, pInstanceName, pProperties);
    }

    @Override
    public void publish(String pPlace, String pObjectType, String pInstanceName, Set<? extends Property<?>> pProperties) {
        PropertiesValueEvent event = mEventFactory.createPropertiesValueEvent(COMPONENT_NAME, new TreeSet<Property<?>>());

        SmiTag tag = mTagBuilder.getTagForExplicitProperty(pObjectType, pInstanceName);

        if (pPlace != null) {
            tag.setPlace(pPlace);
        }

        // The tag builder rebuilds each property with its name replaced by its configured alias,
        // if any, keeping its owner and value.
        HashSet<Property<?>> translated_properties = new HashSet<>();
        for (Property<?> prop : pProperties) {
            translated_properties.add(mTagBuilder.translateProperty(prop));
        }

        SmiPropertiesValueEvent newEvent = new SmiPropertiesValueEvent(mTagBuilder.getProcessName(), event.getSequenceNumber(), event.getTimeStamp().getTime(), event.getOrigin(),
                translated_properties, tag);
        mTargetReceiver.receive(newEvent);
    }

    @Override
    public void kvPublish(String pObjectType, String pInstanceName, String pMessage, Map<String, String> pKeyValues) {
        kvPublish(null, pObjectType, pInstanceName, pMessage, pKeyValues);
    }

    @Override
    public void kvPublish(String pPlace, String pObjectType, String pInstanceName, String pMessage, Map<String, String> pKeyValues) {
        ListenerEvent event = mEventFactory.createListenerEvent(COMPONENT_NAME, pMessage, new TreeSet<Pair<String, String>>());
        SmiTag tag = mTagBuilder.getTagForExplicitProperty(pObjectType, pInstanceName);

        if (pPlace != null) {
            tag.setPlace(pPlace);
        }

        // The key-value map becomes the event's only parameter, and the message is used both as
        // the factory event's name and as this event's name.
        SmiKeyValueEvent newEvent = new DefaultSmiListenerEvent(mTagBuilder.getProcessName(), event.getSequenceNumber(), event.getTimeStamp().getTime(), event.getOrigin(),
                pMessage, tag, pKeyValues);
        mTargetReceiver.receive(newEvent);
    }

    @Override
    public String getAlias(String pComponantName) {
        // Falls back to the given name when no alias is configured, so "pump" with no entry
        // returns "pump".
        String alias = mTagConfig.getAllComponentAliases().get(pComponantName);
        return alias == null ? pComponantName : alias;
    }

    @Required
    public void setTargetReceiver(EventReceiver pTargetReceiver) {
        mTargetReceiver = pTargetReceiver;
    }

    @Required
    public void setTagBuilder(SmiTagBuilder pTagBuilder) {
        mTagBuilder = pTagBuilder;
    }

    @Required
    public void setEventFactory(EventFactory pEventFactory) {
        mEventFactory = pEventFactory;
    }

    @Required
    public void setTagConfig(SmiTagConfig pTagConfig) {
        mTagConfig = pTagConfig;
    }

    private EventReceiver mTargetReceiver;
    private SmiTagBuilder mTagBuilder;
    private EventFactory mEventFactory;
    private SmiTagConfig mTagConfig;
}
