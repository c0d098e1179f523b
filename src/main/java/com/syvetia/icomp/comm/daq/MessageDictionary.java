/*
 * Indexes the entries of a set of message definitions for lookup by legacy name and by renovated
 * key. setMessageDefinitionsList numbers the definitions. setPropertyFactory then walks every
 * entry, attaches the factory to its property definitions and rebuilds the lookup maps. It must be
 * called after the list is set; before that, the maps other than the definitions map and the name
 * list are null. On duplicate keys, the entry processed later overwrites the earlier one.
 */
package com.syvetia.icomp.comm.daq;

import com.syvetia.icomp.core.property.DefaultPropertyDefinition;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyFactory;
import com.syvetia.icomp.core.property.SimplePropertyDefinitionDictionary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MessageDictionary holds all c++ messages definitions
 */
public class MessageDictionary {
    
    /**
     * Pairs a definition with an entry index. JavaCuDaqServiceFactory uses both to update its
     * cache.
     */
    static class MessageDefinitionEntry {
        private MessageDefinition mMessageDefinition;
        private int mIndex;
        
        public MessageDefinitionEntry(MessageDefinition pMessageDefinition, int pIndex) {
            mMessageDefinition = pMessageDefinition;
            mIndex = pIndex;
        }

        public MessageDefinition getMessageDefinition() {
            return mMessageDefinition;
        }

        public int getIndex() {
            return mIndex;
        }
    }

    /**
     * Held per dictionary instance, and each call to setMessageDefinitionsList replaces them.
     */
    private Map<Integer, MessageDefinition> mMessageDefinitions = new HashMap<>();
    private Map<String, PropertyDefinition> mLegacyPropertyDefinitions;
    private Map<String, PropertyDefinition> mRenovatedPropertyDefinitions;
    private Map<String, String> mLegacyNamesToOriginsMap;
    private List<String> mLegacyNames = new ArrayList<>();
    private Map<String, Integer> mLegacyNamesToIndexMap;
    private Map<String, String> mLegacyToRenovatedNamesMap;
    private Map<String, MessageDefinitionEntry> mRenovatedNameToMessageDefinitionEntry;

    public void setMessageDefinitionsList(List<MessageDefinition> pMessageDefinitions) {
        // Starts at -1 so the first non-null definition gets key 0. Nulls are skipped without
        // using a key, e.g. [A, null, B] gives {0: A, 1: B}.
        int index = -1;
        mMessageDefinitions.clear();
        for (MessageDefinition mesgDef : pMessageDefinitions) {
            if (mesgDef != null) {
                mMessageDefinitions.put(++index, mesgDef);
            }
        }
    }
    
    public void setPropertyFactory(PropertyFactory pPropertyFactory) {
        // The maps are recreated on each call, but mLegacyNames is not reset, so each call appends
        // every legacy name again.
        mRenovatedPropertyDefinitions = new HashMap<>();
        mLegacyPropertyDefinitions = new HashMap<>();
        mLegacyNamesToOriginsMap = new HashMap<>();
        mLegacyNamesToIndexMap = new HashMap<>();
        mLegacyToRenovatedNamesMap = new HashMap<>();
        mRenovatedNameToMessageDefinitionEntry = new HashMap<>();
        
        for(MessageDefinition m : mMessageDefinitions.values()) {
            for (int i = 0; i < m.getSize(); i++) {
                PropertyDefinition renovatedPropertyDefinition = m.getRenovatedPropertyDefinition(i);
                PropertyDefinition legacyPropertyDefinition = m.getLegacyPropertyDefinition(i);

                // Dummy entries have null definitions and add nothing to any map.
                if(legacyPropertyDefinition != null){
                    ((DefaultPropertyDefinition)legacyPropertyDefinition).setPropertyFactory(pPropertyFactory);
                    mLegacyPropertyDefinitions.put(legacyPropertyDefinition.getId(), legacyPropertyDefinition);
                    mLegacyNamesToOriginsMap.put(legacyPropertyDefinition.getId(),m.getOrigin(i));
                    mLegacyNames.add(legacyPropertyDefinition.getId());
                    if (m.getRenovatedIndex(i) != -1) {
                        mLegacyNamesToIndexMap.put(legacyPropertyDefinition.getId(), m.getRenovatedIndex(i));
                    } else {
                        mLegacyNamesToIndexMap.put(legacyPropertyDefinition.getId(), -1);
                    }
                }
                if (renovatedPropertyDefinition != null) {
                    ((DefaultPropertyDefinition)renovatedPropertyDefinition).setPropertyFactory(pPropertyFactory);
                    mRenovatedPropertyDefinitions.put(renovatedPropertyDefinition.getId(), renovatedPropertyDefinition);
                    if (m.getRenovatedIndex(i) != -1) {
                        // For example, origin "sim", id "speed", index 2 gives "sim#speed[2]", and
                        // a non-indexed entry gives "sim#speed". This must match the key built in
                        // JavaCuDaqServiceFactory.receive.
                        mRenovatedNameToMessageDefinitionEntry.put(m.getOrigin(i) + '#' + renovatedPropertyDefinition.getId() + '[' + m.getRenovatedIndex(i) + ']', new MessageDefinitionEntry(m, i));
                    } else {
                        mRenovatedNameToMessageDefinitionEntry.put(m.getOrigin(i) + '#' + renovatedPropertyDefinition.getId(), new MessageDefinitionEntry(m, i));
                    }

                    if(legacyPropertyDefinition !=null){
                        mLegacyToRenovatedNamesMap.put(legacyPropertyDefinition.getId(),renovatedPropertyDefinition.getId());
                    }
                }
            }
        }
    }

    public Map<Integer, MessageDefinition> getMessageDefinitions() {
        return mMessageDefinitions;
    }

    public SimplePropertyDefinitionDictionary getLegacyDictionary() {
        // The anonymous dictionary reads the field on every lookup, so it sees maps rebuilt by
        // later setPropertyFactory calls.
        return new SimplePropertyDefinitionDictionary() {
            @Override
            public PropertyDefinition getPropertyDefinition(String pId) {
                return mLegacyPropertyDefinitions.get(pId);
            }

        };
    }

    public SimplePropertyDefinitionDictionary getRenovatedDictionary() {
        return new SimplePropertyDefinitionDictionary() {
            @Override
            public PropertyDefinition getPropertyDefinition(String pId) {
                return mRenovatedPropertyDefinitions.get(pId);
            }
        };
    }

    /**
     * Returns the internal list itself, so callers share it and see later appends.
     */
    public List<String> getLegacyNames() {
        return mLegacyNames;
    }

    public String getMessageOrigin(String pMessage) {
        return mLegacyNamesToOriginsMap.get(pMessage);
    }

    public String getRenovatedName(String pLegacyName) {
        return mLegacyToRenovatedNamesMap.get(pLegacyName);
    }

    /**
     * An unknown name gives a null Integer, and unboxing it throws NullPointerException.
     */
    public int getRenovatedIndex(String pLegacyName) {
        return mLegacyNamesToIndexMap.get(pLegacyName);
    }

    public MessageDefinitionEntry getMessageDefinitionEntryFromRenovatedName(String pRenovatedName) {
        return mRenovatedNameToMessageDefinitionEntry.get(pRenovatedName);
    }
}
