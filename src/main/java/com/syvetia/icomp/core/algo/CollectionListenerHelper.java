package com.syvetia.icomp.core.algo;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;

/**
 * Helper class to register and deregister (automatically) a listener to all PropertyChangeProvider entries in a
 * collection
 *
 */
public class CollectionListenerHelper {

    /**
     * Private constructor. This disables default constructor.
     */
    private CollectionListenerHelper() {
        // nothing to be done.
    }

    /**
     * Default functionality to assign and de-assign a listener to an array / list / set of elements. Entries only in
     * the previous collection lose the listener, entries only in the new collection get it.
     *
     * @param pListener       PropertyChange listener to be registered
     * @param pCollection     the new collection of entries
     * @param pPrevCollection the old collection of entries
     */
    public static void registerListener(final PropertyChangeListener pListener,
                                        final Collection<? extends PropertyChangeProvider> pCollection,
                                        final Collection<? extends PropertyChangeProvider> pPrevCollection) {
        // The copies deduplicate entries and leave both argument collections unmodified.
        // Membership depends on equals and hashCode, and a null collection throws.
        HashSet<PropertyChangeProvider> entriesOfNewSet = new HashSet<PropertyChangeProvider>(pCollection);
        HashSet<PropertyChangeProvider> entriesOfOldSet = new HashSet<PropertyChangeProvider>(pPrevCollection);

        // Entries present in both collections are removed from both sets, so they keep their
        // listener and it is never added to them twice.
        entriesOfNewSet.removeAll(pPrevCollection);
        entriesOfOldSet.removeAll(pCollection);

        // Stale registrations are removed before new ones are added.
        for (PropertyChangeProvider pcp : entriesOfOldSet) { // listener must be removed only if the entry is not
            // in the new collection anymore
            pcp.removePropertyChangeListener(pListener);
        }
        for (PropertyChangeProvider pcp : entriesOfNewSet) {
            pcp.addPropertyChangeListener(pListener);
        }
    }
}
