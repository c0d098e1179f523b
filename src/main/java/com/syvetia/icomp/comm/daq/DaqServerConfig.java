package com.syvetia.icomp.comm.daq;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.springframework.util.Assert;

/**
 * Конфигурация сервера сбора данных
 */
public class DaqServerConfig {

    /**
     * Соответствие свойств новой версии свойствам старой версии, заполняется при первом обращении
     * (ключ - источник и имя переменной, разделенные "#",
     * значение - пара назначения старой версии)
     */
    private Map<String, String> mPropertiesRenovatedToLegacyMap;

    /**
     * Коллекция описаний сообщений, посылаемых сервером -
     * заполняется единожды в конструкторе
     */
    private Collection<MessageDefinition> mMessageDefinitions;

    /**
     * Конструктор
     *
     * @param pMessageDefinitions - описание сообщений, посылаемых сервером
     */
    public DaqServerConfig(Map<Integer, MessageDefinition> pMessageDefinitions) {
        Assert.notNull(pMessageDefinitions);
        // Only the values are kept, and the integer keys are not used.
        mMessageDefinitions = pMessageDefinitions.values();
    }

    public Map<String, String> getPropertiesRenovatedToLegacyMap() {
        // The map is built only on the first call. Later changes to the message definitions do not
        // show in it.
        if(mPropertiesRenovatedToLegacyMap == null){
            mPropertiesRenovatedToLegacyMap = new HashMap<String, String>();
            for (MessageDefinition m : mMessageDefinitions) {
                for (int i = 0; i < m.getSize(); i++) {
                    String renLegDest = m.getLegacyDestinationNamePair(i);
                    if(renLegDest != null) {
                        // Keeps the text after the first '#', so "dest#speed" gives "speed". With
                        // no '#', indexOf returns -1 and the whole pair string is used.
                        String variable = renLegDest.substring(renLegDest.indexOf('#') + 1);
                        String renLegOrigin = m.getOrigin(i) + "#" + variable;
                        // If two indexes give the same origin and variable, the later one
                        // overwrites the earlier entry.
                        mPropertiesRenovatedToLegacyMap.put(renLegOrigin, renLegDest);
                    }
                }
            }
        }
        return mPropertiesRenovatedToLegacyMap;
    }
}
