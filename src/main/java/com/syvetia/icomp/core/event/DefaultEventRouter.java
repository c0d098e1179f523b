package com.syvetia.icomp.core.event;

import com.syvetia.icomp.core.util.Assert;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Default event router is the standard router with a map of named receivers providing fast read access.
 */
public class DefaultEventRouter extends AbstractMapListEventRouter
{
    /**
     * Sets the map of point-to-point receivers to be used by this router and constructs the map for lookup. The map of
     * receivers must be provided for each source. The map must not contain null keys. The receivers may not contain
     * null lists of receivers. Any existing receiver map will be removed.
     *
     * @param pReceivers The map of point-to-point receivers routed by this router. The entry in the map is for the
     * origin and the list is a list of nodes that should receive the event when it is routed to the origin they are
     * listed for.
     * <p>
     *          The map must not be null, neither may it contain a null key-name. The receiver list for the source may
     * not be null. All list elements must not be null. The mapped listed elements may still contain
     * duplicates, but the order in the lists is preserved.
     * </p>
     */
    public void setPointToPointRouteMap(final Map<String, List<EventReceiver>> pReceivers)
    {
        // The map is converted and validated first, so invalid input throws before the current
        // receivers are replaced.
        setPointToPointReceivers(convert(pReceivers));
    }

    /**
     * Sets the map of notification-based receivers to be used by this router and constructs the map for lookup. The map
     * of receivers must be provided for each source. The map must not contain null keys. The receivers may not contain
     * null lists of receivers. Any existing receiver map will be removed.
     *
     * @param pReceivers The map of notification-based receivers routed by this router. The origin node names of each
     * event are used as lookup keys to get the list of receivers.
     * <p>
     *          The map must not be null, neither may it contain a null key-name. The receiver list for the source may
     * not be null. All list elements must not be null. The mapped listed elements may still contain
     * duplicates, but the order in the lists is preserved.
     * </p>
     */
    public void setNotificationRouteMap(final Map<String, List<EventReceiver>> pReceivers)
    {
        setNotificationReceivers(convert(pReceivers));
    }

    // Private helpers.

    /**
     * Converts a route-map having list-based receivers into a map with array-based receivers. The method verifies the
     * correctness of arguments throwing appropriate exceptions.
     *
     * @param pReceivers The map of receivers that are to be converted.
     *
     * @return A new map having the same generic structure, but where the receiver lists are arrays.
     */
    private Map<String, EventReceiver[]> convert(final Map<String, List<EventReceiver>> pReceivers)
    {
        Assert.notNull(pReceivers, "The receivers may not be null.");

        // A new map is built, so later changes to the caller's map or lists do not affect routing.
        Map<String, EventReceiver[]> map = new HashMap<>();
        for (Map.Entry<String, List<EventReceiver>> e : pReceivers.entrySet())
        {
            Assert.notNull(e.getKey(), "The receivers may not contain a null key.");
            Assert.notNull(e.getValue(), "The receivers may not contain a null list of receivers.");
            // Null receivers are rejected up front so routing never has to check array elements.
            Assert.isTrue(!e.getValue().contains(null), "The receivers may not contain a null receiver.");

            List<EventReceiver> list = e.getValue();
            // Arrays keep the list order and any duplicates, so a receiver listed twice receives
            // the event twice.
            map.put(e.getKey(), list.toArray(new EventReceiver[list.size()]));
        }
        return map;
    }
}
