package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.util.Assert;

import java.util.Set;

/**
 * A set-properties event may only carry writable properties, and this is checked when the event is
 * built.
 */
public class DefaultSetPropertiesEvent extends AbstractPointToPointPropertiesBasedEvent implements
        SetPropertiesEvent {
    /**
     * Construct a new <code>SetPropertiesEvent</code> with all the relevant attributes.
     * 
     * @param pOrigin
     *            The identifier of this event's origin.
     * @param pTarget
     *            The identifier of this event's target.
     * @param pProperties
     *            The properties set describing the set operation. All properties must be writable.
     * @throws IllegalArgumentException
     *             If pProperties contains non-writable properties.
     */
    public DefaultSetPropertiesEvent(String pOrigin, String pTarget, Set<Property<?>> pProperties) {
        // checkProperties runs inside the super call, so a non-writable property stops
        // construction before the superclass stores the set.
        super(pOrigin, pTarget, checkProperties(pProperties));
    }

    /**
     * Construct a new <code>SetPropertiesEvent</code> with all the relevant attributes.
     * 
     * @param pContainer
     *            The name of the container that issued this event.
     * @param pSequenceNumber
     *            The sequence number of this event.
     * @param pTimeStamp
     *            The timestamp when this event was created.
     * @param pOrigin
     *            The identifier of this event's origin.
     * @param pTarget
     *            The identifier of this event's target.
     * @param pProperties
     *            The properties set describing the set operation. All properties must be writable.
     * @throws IllegalArgumentException
     *             If pProperties contains non-writable properties.
     */
    public DefaultSetPropertiesEvent(String pContainer, long pSequenceNumber, long pTimeStamp, String pOrigin,
            String pTarget, Set<Property<?>> pProperties) {
        super(pContainer, pSequenceNumber, pTimeStamp, pOrigin, pTarget, checkProperties(pProperties));
    }


    /**
     * This returns the same set it was given, so it can be used inline in constructor chains. An
     * empty set passes, and a null set fails with a NullPointerException from the loop.
     */
    static Set<Property<?>> checkProperties(Set<Property<?>> pProperties) {
        for (Property<?> property : pProperties) {
            // The first non-writable property found stops the check, and its id appears in the
            // message.
            Assert.isTrue(property.getPropertyDefinition().isWritable(), "Property %s is not writable.",
                    property.getId());
        }

        return pProperties;
    }


    @Override
    public String getType() {
        return "SetPropertiesEvent";
    }
}
