package com.syvetia.pts.bms.recorder.server.util;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.pts.bms.recorder.server.RecordingSessionInterface;

import java.util.Map;
import java.util.Set;

public interface PropertyReceiver {
    
    /**
     * Used to receive properties from a component and store them locally. It retuns a subset of the stored/cached
     * properties which are supposed to be stored by the Recorder Manager in the database
     * @param pOrigin origin of the property to cache
     * @param pProperties set of properties caching is requested for
     * @param pRecordingSession RecordingSessionInterface attached to the provided origin and properties or null if
     * there is no running recording session for the provided origin; if a Recording session is provided, properties
     * are returned as a set of properties belonging to the recording session
     * @return set of a subset of the properties which have been provided to this method which should be stored in
     * the database if there is a running recording session for the given property owner.
     */
    public Set<Property<?>> receiveProperties(String pOrigin, Set<Property<?>> pProperties,
            RecordingSessionInterface pRecordingSession);
    
    /**
     * Returns the cached properties that apply to the given recording session, grouped by origin;
     * origins with no matching property are left out.
     */
    public Map<String, Set<Property<?>>> getCachedProperties(RecordingSessionInterface pRecordingSession);
}
