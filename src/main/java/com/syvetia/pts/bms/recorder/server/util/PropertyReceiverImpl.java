package com.syvetia.pts.bms.recorder.server.util;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.property.PropertyDefinition;
import com.syvetia.icomp.core.property.PropertyInfo;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.common.URN;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.recorder.server.RecordingSessionInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Keeps the latest value of every property that any treatment mode is configured to store, so a
 * new session can still record values that have not changed since it started.
 */
public final class PropertyReceiverImpl implements PropertyReceiver
{
    private TherapyCentre mTherapyCentre;
    private Map<TreatmentMode, List<PropertyDefinition>> mPropertiesToStore;
    private Map<PropertyInfo, Property<?>> mCachedProperties = new HashMap<PropertyInfo, Property<?>>();
    
    public void setTherapyCentre(TherapyCentre pTherapyCentre)
    {
        mTherapyCentre = pTherapyCentre;
    }
    
    /**
     * Every definition list is checked for null entries before the map is kept; a null map or null
     * list fails with a NullPointerException and leaves the previous configuration in place.
     */
    public void setPropertiesToStore(Map<TreatmentMode, List<PropertyDefinition>> pProps)
    {
        for (Map.Entry<TreatmentMode, List<PropertyDefinition>> e : pProps.entrySet())
        {
            for (int i = 0; i < e.getValue().size(); i++)
            {
                Assert.notNull(e.getValue().get(i), "Unrecognized property definition at index %d for data group %s",
                        i, e.getKey());
            }
        }
        
        mPropertiesToStore = pProps;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Set<Property<?>> receiveProperties(String pOrigin, Set<Property<?>> pProperties,
            RecordingSessionInterface pRecordingSession)
    {
        // caching the properties first
        for (Property<?> p : pProperties)
        {
            PropertyDefinition propertyDefinition = p.getPropertyDefinition();
            if (needsToBeCached(propertyDefinition))
            {
                // The key is origin plus definition, so a newer value from the same origin
                // replaces the older one.
                mCachedProperties.put(new PropertyInfo(pOrigin, propertyDefinition), p);
            }
        }
        
        // returning null if no recording session is associated to the incoming properties
        if (pRecordingSession == null)
        {
            // Properties are cached even when no session is running, so they are there for a
            // session that starts later.
            return null;
        }
        
        // filtering the properties based on the recording session configuration
        Set<Property<?>> sessionProps = new TreeSet<Property<?>>();
        for (Property<?> p : pProperties)
        {
            if (needsToBeRecorded(p.getPropertyDefinition(), pOrigin, pRecordingSession))
            {
                sessionProps.add(p);
            }
        }
        
        return sessionProps;
    }
    
    @Override
    public Map<String, Set<Property<?>>> getCachedProperties(RecordingSessionInterface pRecordingSession)
    {
        Map<String, Set<Property<?>>> propSets = new HashMap<>();
        // The whole cache is scanned on each call, so the cost grows with the number of cached
        // properties, not with the size of the session configuration.
        mCachedProperties.forEach((property, value) ->
        {
            String origin = property.getOwner();
            PropertyDefinition def = property.getDefinition();
            
            if (needsToBeRecorded(def, origin, pRecordingSession))
            {
                Set<Property<?>> propSet = propSets.get(origin);
                
                if (propSet == null)
                {
                    propSet = new TreeSet<Property<?>>();
                    propSets.put(origin, propSet);
                }
                
                propSet.add(value);
            }
        });
        
        return propSets;
    }
    
    // method returning true if the property definition needs to be cached for later use - properties which need to
    // be cached are the properties which might be required in case of service restart or when a recording session
    // starts: in both cases the property value specified in the recording session configuration might not be received
    // from the component which owns the property because it has not changed since the last update, in order to capture
    // those values the content of the stored properties is verified. That means we need to cache properties which
    // are potentially used by at least one recording session description and properties which do not need to be
    // recorded according to all/a subset of the recording session descriptions are filtered out when a recording session
    // starts
    private boolean needsToBeCached(PropertyDefinition pDef)
    {
        // Checks every treatment mode, because when a property arrives it is not known which
        // session mode will later need it.
        for (TreatmentMode mode : TreatmentMode.values())
        {
            List<PropertyDefinition> defs = mPropertiesToStore.get(mode);
            if (defs != null && defs.contains(pDef))
            {
                return true;
            }
        }
        
        return false;
    }
    
    private boolean needsToBeRecorded(PropertyDefinition pDef, String pOrigin,
            RecordingSessionInterface pRecordingSession)
    {
        // filtering depending on the periphery
        String bdpId = null;
        // Only "urn:" origins are tied to a beam delivery point; any other origin passes the
        // periphery filter and is judged only on its definition.
        if (pOrigin.startsWith("urn:"))
        {
            Object[] decodedOrigin = URN.decode(pOrigin, mTherapyCentre);
            if (decodedOrigin[1] instanceof BeamSupplyPoint)
            {
                // A supply point counts as belonging to the beam delivery point it feeds.
                bdpId = ((BeamSupplyPoint) decodedOrigin[1]).getBeamDeliveryPoint().getId();
            }
            else if (decodedOrigin[1] instanceof BeamDeliveryPoint)
            {
                bdpId = ((BeamDeliveryPoint) decodedOrigin[1]).getId();
            }
        }
        
        // A property from another beam delivery point is dropped even if its definition is
        // configured for the session's mode.
        if (bdpId != null && !bdpId.equals(pRecordingSession.getBeamDeliveryPointId()))
        {
            return false;
        }
        
        // filtering depending on the recording session description
        List<PropertyDefinition> defs = mPropertiesToStore.get(pRecordingSession.getTreatmentMode());
        if (defs != null && defs.contains(pDef))
        {
            return true;
        }
        
        return false;
    }
}
