/*
 * Immutable event carrying a map of named values. The constructor passes the header fields to the
 * base event, rejects a null map, then copies the entries into its own map. Each Date value
 * becomes a FinalDate with the same millisecond time, and the map is made read-only, so getValues
 * and toString show that snapshot.
 */
package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.FinalDate;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class DefaultValueChangedEvent extends AbstractEvent implements ValueChangedEvent {
    public DefaultValueChangedEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin,
            Map<String, Object> pValues) {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin);

        Assert.notNull(pValues, "Values cannot be null");

        setValues(pValues);
    }

    // Copies the values, replaces dates by immutable ones and makes the map read-only.
    private void setValues(Map<String, Object> pValues) {
        mMap.putAll(pValues);
        // setValue on an entry does not change the map's structure, so it is allowed during
        // iteration; later changes to the caller's map or its Date objects do not reach this
        // event.
        for (Map.Entry<String, Object> entry : mMap.entrySet()) {
            if (entry.getValue() instanceof Date) {
                entry.setValue(new FinalDate(((Date) entry.getValue()).getTime()));
            }
        }

        // Wrapping must come after the date pass, because setValue on an entry of the unmodifiable
        // view throws UnsupportedOperationException.
        mMap = Collections.unmodifiableMap(mMap);
    }

    @Override
    public String getType() {
        return "ValueChangedEvent";
    }

    @Override
    public Map<String, Object> getValues() {
        return mMap;
    }

    @Override
    protected void toString(StringBuilder pString) {
        super.toString(pString);
        pString.append(",values=").append(getValues());
    }


    private Map<String, Object> mMap = new HashMap<>();
}
