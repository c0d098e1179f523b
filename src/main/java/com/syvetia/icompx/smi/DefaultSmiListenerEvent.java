package com.syvetia.icompx.smi;

import com.syvetia.icomp.core.event.DefaultListenerEvent;
import com.syvetia.icomp.core.smi.SmiKeyValueEvent;
import com.syvetia.icomp.core.smi.SmiTag;

import java.util.Map;

public class DefaultSmiListenerEvent extends DefaultListenerEvent implements SmiKeyValueEvent {
    /**
     * Constructor. Creates an SMI listener event carrying key values.
     *
     * @param pContainer      container name
     * @param pSequenceNumber sequence number
     * @param pTimeStamp      time stamp
     * @param pOrigin         origin
     * @param pEvent          event (message) name
     * @param pTag            SMI tag
     * @param pKeyValues      key values, stored as the single event parameter
     */
    public DefaultSmiListenerEvent(String pContainer, long pSequenceNumber,
                                   long pTimeStamp, String pOrigin, String pEvent, SmiTag pTag, Map<String, String> pKeyValues) {
        // The key values travel as the only element of the parameters array, so getKeyValues reads
        // index 0.
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pEvent, new Object[]{pKeyValues});
        mTag = pTag;
    }

    @Override
    public SmiTag getTag() {
        return mTag;
    }

    @Override
    public Map<String, String> getKeyValues() {
        // This is an unchecked cast. It holds only because the constructor places a Map<String,
        // String> at index 0.
        return (Map<String, String>) getParameters()[0];
    }

    private SmiTag mTag;
}
