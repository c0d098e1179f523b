package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.property.WeakPropertyChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * This class allows to filter checks from a given check-manager by their group. 
 * If the source check manager adds or removes checks, then the filtered check-manager refreshes 
 * and sends a "numberOfChecks" property change.
 */
public class CheckFilter
    implements CheckSource, PropertyChangeListener {

    /**
     * All checks matching the given group.
     */
    private final List<Check> mChecks;

    /**
     * All checks that we added as property change listener. This is used to getting the removed checks and remove this as property change listener.
     */
    private final Set<Check> mAllChecks;

    /**
     * Filter groups.
     */
    private final Set<String> mFilterGroups;

    /**
     * Source check manager.
     */
    private final CheckSource mSource;

    /**
     * Property change support.
     */
    private final PropertyChangeSupport mSupport = new PropertyChangeSupport(this);

    /**
     * Weak listener wrapper registered at the checks, so the checks hold this filter only weakly.
     */
    private final PropertyChangeListener mWeakCheckListener = new WeakPropertyChangeListener(this);

    /**
     * Constructor.
     * 
     * @param pSource source check manager
     * @param pFilterGroups filter groups, can be null in which case all checks match
     */
    public CheckFilter(CheckSource pSource, Set<String> pFilterGroups) {
        mChecks = new ArrayList<Check>();
        mAllChecks = new HashSet<Check>();
        // A null or empty group set means no filtering: every check of the source matches.
        mFilterGroups = pFilterGroups == null ? Collections.<String> emptySet() : new TreeSet<String>(pFilterGroups);

        mSource = pSource;
        // A weak listener wrapper, so the source holds this filter only weakly.
        pSource.addPropertyChangeListener(new WeakPropertyChangeListener(this));

        refreshFilter();
    }

    /**
     * Refresh the filter.
     */
    private void refreshFilter() {
        int oldSize = mChecks.size();

        // add as listener to new check, remove as listener from not-anymore checks
        Set<Check> lastChecks = new HashSet<Check>(mAllChecks);
        mAllChecks.clear();
        for (Check c : mSource.getChecks()) {
            // Listeners are attached only to checks that are new since the last refresh, so no
            // check gets this listener twice.
            if (!lastChecks.remove(c)) {
                c.addPropertyChangeListener(mWeakCheckListener);
            }
            mAllChecks.add(c);
        }
        // Checks that are no longer in the source lose this listener.
        for (Check c : lastChecks) {
            c.removePropertyChangeListener(mWeakCheckListener);
        }

        // matching checks
        mChecks.clear();
        // The source is asked again here; both passes assume it returns the same checks.
        for (Check c : mSource.getChecks()) {
            if (!mFilterGroups.isEmpty() && !mFilterGroups.contains(c.getGroup())) {
                continue;
            }

            mChecks.add(c);
        }

        // send property change
        int newSize = mChecks.size();
        // Only a change in size is published; swapping one matching check for another with the
        // same count fires no event.
        if (oldSize != newSize) {
            mSupport.firePropertyChange("numberOfChecks", oldSize, newSize);
        }
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.addPropertyChangeListener(pListener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mSupport.removePropertyChangeListener(pListener);
    }

    @Override
    public int getNumberOfChecks() {
        return mChecks.size();
    }

    @Override
    public Set<Check> getChecks() {
        return new HashSet<Check>(mChecks);
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        // Name and group changes can change which checks match, so they also trigger a refresh.
        if ("numberOfChecks".equals(pEvt.getPropertyName()) 
            || Check.GROUP_PROPERTY.equals(pEvt.getPropertyName())
            || Check.NAME_PROPERTY.equals(pEvt.getPropertyName())) {
            // refresh the filter when checks have been added or removed or their main properties have changed
            refreshFilter();
        }
    }
}
