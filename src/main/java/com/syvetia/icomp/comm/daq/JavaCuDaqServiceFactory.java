/*
 * Turns property events from the simulator container into cached DAQ values and publishes them to
 * all handlers. It handles changed events and value events whose container matches the configured
 * name. For each property it looks up the message dictionary entry by origin, id and optional
 * index. Each matching entry updates the cache, and the values it returns are collected and
 * published together. setMessageDictionaryRef must run before events arrive, because receive
 * dereferences the dictionary.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.event.Event;
import com.syvetia.icomp.core.event.PropertiesChangedEvent;
import com.syvetia.icomp.core.event.PropertiesEvent;
import com.syvetia.icomp.core.event.PropertiesValueEvent;
import com.syvetia.icomp.core.property.Property;

import java.util.LinkedList;
import java.util.List;

public class JavaCuDaqServiceFactory extends JavaCuDaqService {

    private MessageDictionary mMessageDictionary;
    private String mSimulatorContainerName;

    /**
     * Also hands the definitions map to the superclass, so the cache and this lookup work from the
     * same definitions.
     */
    public void setMessageDictionaryRef(MessageDictionary pMessageDictionary) {
        mMessageDictionary = pMessageDictionary;
        super.setMessageDictionary(pMessageDictionary.getMessageDefinitions());
    }

    public void setSimulatorContainerName(String pSimulatorContainerName) {
        mSimulatorContainerName = pSimulatorContainerName;
    }

    @Override
    public void receive(Event pEvent) {
        if (pEvent instanceof PropertiesChangedEvent || pEvent instanceof PropertiesValueEvent) {
            if (pEvent.getContainer().equals(mSimulatorContainerName)) {
                PropertiesEvent pe = (PropertiesEvent) pEvent;
                List<CachedValue> cachedValues = new LinkedList<>();
                for (Property<?> prop : pe.getProperties()) {
                    MessageDictionary.MessageDefinitionEntry messageDefEntry;
                    if (prop.isIndexed()) {
                        // Builds the same key format as MessageDictionary, e.g. origin "sim", id
                        // "speed", index 2 gives "sim#speed[2]".
                        messageDefEntry = mMessageDictionary.getMessageDefinitionEntryFromRenovatedName(pEvent.getOrigin() + '#' + prop.getId() + '[' + prop.getIndex() + ']');
                    } else {
                        messageDefEntry = mMessageDictionary.getMessageDefinitionEntryFromRenovatedName(pEvent.getOrigin() + '#' + prop.getId());
                    }

                    if (messageDefEntry != null) {
                        CachedValue cachedValue = updateCache(messageDefEntry.getMessageDefinition(), messageDefEntry.getIndex(), prop.getValue());
                        if (cachedValue != null) {
                            cachedValues.add(cachedValue);
                        }
                    }
                }
                // Called even when no property matched, in which case the list is empty.
                publishVariablesOnAllHandlers(pEvent.getOrigin(), cachedValues);
            }
        }
        // Every event, whether or not it came from the simulator, still reaches the superclass.
        super.receive(pEvent);
    }
}
