package com.syvetia.icomp.core.checks;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentInterfaceHelper;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.PropertyInterface;
import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.property.Property;
import com.syvetia.icomp.core.util.Assert;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract super class for a check manager. Subclasses may define sets of checks by calling {@link #createCheckList(List)}.
 */
@ComponentDictionary(classpaths = "classpath:com/syvetia/icomp/core/checks/check-manager-dictionary.xml")
public abstract class AbstractCheckManager
    extends AbstractComponent
    implements CheckManager {

    /**
     * Property name of the "checkName" property. The property value is the name of the check.
     */
    public static final String CHECK_NAME_PROPERTY = "checkName";

    /**
     * Property name of the "checkGroup" property. The property value is the group of the check.
     */
    public static final String CHECK_GROUP_PROPERTY = "checkGroup";

    /**
     * Property name of the "checkActive" property. The property value is the activity state of the check.
     */
    public static final String CHECK_ACTIVE_PROPERTY = "checkActive";

    /**
     * Property name of the "checkResult" property. The property value is the result of the check.
     */
    public static final String CHECK_RESULT_PROPERTY = "checkResult";

    /**
     * Constructor. Sets the default values.
     */
    protected AbstractCheckManager() {
        mOperational = true;
    }

    /**
     * Initialize the checks.
     *
     * @param pChecks checks
     */
    protected void createCheckList(List<? extends InternalCheck> pChecks) {
        Assert.isTrue(!mInitialized, "The check manager is already initialized.");

        // The list is copied, so later changes to the caller's list do not alter the checks;
        // indexes follow this order.
        mChecks = new ArrayList<>(pChecks);
        mCheckNames = new ArrayList<>(mChecks.size());
        mChecksByName = new HashMap<>();
        mCheckIndexes = new IdentityHashMap<>();

        // Indexes are 1-based: the first check gets index 1, so a list of three checks maps to 1,
        // 2 and 3. Index 0 is the placeholder slot used by the array property getters below.
        for (int i = 0, length = mChecks.size(); i < length; i++) {
            InternalCheck cbe = mChecks.get(i);
            mCheckNames.add(cbe.getName());
            // A repeated name or a repeated instance fails the assertion; the maps still hold the
            // entries added before the failure.
            Assert.isNull(mChecksByName.put(cbe.getName(), cbe), "The check name '%s' is defined two times.", cbe.getName());
            // Identity map, so two distinct checks that are equal by equals() still get separate
            // indexes.
            Assert.isNull(mCheckIndexes.put(cbe, i + 1), "The check instance '%s' is defined two times.", cbe);
        }
    }

    @Override
    protected void componentInitialized() {
        // register as property change listener for the checks
        for (Check c : mChecks) {
            // Registration happens here, after createCheckList, which is why createCheckList
            // refuses to run once this has set mInitialized.
            c.addPropertyChangeListener(this);
        }

        mInitialized = true;

        super.componentInitialized();
    }

    @Override
    protected void processPublish() {
        // publish the number of checks so that they are accessible from the center!
        PropertyInterface pi = getComponentInterface().getProperty("numberOfChecks");
        // Publishing is skipped when the component interface declares no "numberOfChecks"
        // property.
        if (pi != null) {
            Set<Property<?>> set = new TreeSet<Property<?>>();
            set.add(ComponentInterfaceHelper.createProperty(pi, Integer.valueOf(getNumberOfChecks())));
            sendValues(set);
        }

        super.processPublish();
    }

    @Override
    protected void processTime(final TimeEvent pTimeSlice) {
        // A null wait set means time events are ignored entirely; no checks are performed from
        // here.
        if (mWaitForAcquisitions == null) {
            return;
        }

        // check if there are still some remaining acquisitions from the previous call -> then I was called to early
        if (mCurrentTimeSlice != null && !mRemainingAcquisitions.isEmpty()) {
            getExceptionHandler()
                    .handle(this, "CheckManager %s not operational because the checks have not been performed before a new time-event arrived. " + "Remaining components to finish their acquisition: %s.",
                            null, getName(), mRemainingAcquisitions);
            setOperational(false);
        }

        mCurrentTimeSlice = pTimeSlice;
        // Names still pending from the previous slice stay in the set, so a late component from
        // that slice keeps the new slice waiting too.
        mRemainingAcquisitions.addAll(mWaitForAcquisitions);

        // With an empty wait set the checks run immediately on every time event.
        if (mRemainingAcquisitions.isEmpty()) {
            // we did not have to wait -> no acquisition is required
            processAcquisition(pTimeSlice);
        }
    }

    @Override
    protected void processAcquisitionOver(
            final TimeEvent pTimeSlice,
            String pOrigin) {
        if (mWaitForAcquisitions == null) {
            return;
        }

        // An empty remaining set means the checks for this slice already ran, so any further
        // acquisition is too late.
        if (mRemainingAcquisitions.isEmpty()) {
            getExceptionHandler()
                    .handle(this,
                            "CheckManager %s not operational because the component '%s' has finished its acquisition after the checks have been performed.",
                            null, getName(), pOrigin);
            setOperational(false);
            return;
        }

        // Throws if pTimeSlice is null; a null mCurrentTimeSlice (before the first time event)
        // makes every acquisition fail this test.
        if (!pTimeSlice.equals(mCurrentTimeSlice)) {
            getExceptionHandler().handle(this,
                    "CheckManager %s not operational because the received acquisition of component '%s' does not belong to the same time slice as the current acquisition.", null, getName(),
                    pOrigin);
            setOperational(false);
            return;
        }

        // Removing an origin that is not in the set is a no-op, so unknown components never
        // trigger the checks.
        mRemainingAcquisitions.remove(pOrigin);

        if (mRemainingAcquisitions.isEmpty()) {
            processAcquisition(pTimeSlice);
        }
    }

    @Override
    protected void processAcquisition(final TimeEvent pTimeSlice) {
        long time = pTimeSlice.getTimeStamp().getTime();
        getLogger().debug("CheckManager %s performing checks for time '%s'.", getName(), Long.valueOf(time));

        // Properties stay locked for the whole pass so all check results change as one batch; the
        // finally block unlocks even if a check throws.
        lockProperties();
        try {
            for (InternalCheck c : mChecks) {
                c.perform(time);
            }
        } finally {
            unlockProperties();
        }
    }

    @Override
    @ComponentPropertyGetter
    public boolean isOperational() {
        return this.mOperational;
    }

    /**
     * Set operational state.
     *
     * @param pOperational true or false
     */
    public void setOperational(boolean pOperational) {
        // The local shadows the field to keep the old value for the change event.
        boolean mOperational = this.mOperational;
        this.mOperational = pOperational;
        firePropertyChange(OPERATIONAL_PROPERTY, mOperational, pOperational);
    }

    @Override
    @ComponentMethod
    public void reset() {
        getLogger().info("Resetting CheckManager %s.", getName());
        // reset the check manager state
        setOperational(true);

        // call terminate by triggering the termination callback
        getCallback().callSucceeded();
    }

    @Override
    @ComponentPropertyGetter(definition = "CheckManager.NumberOfChecks")
    public int getNumberOfChecks() {
        return mChecks.size();
    }

    @Override
    public Set<String> getCheckGroups() {
        Set<String> groups = new TreeSet<String>();
        for (InternalCheck cp : mChecks) {
            groups.add(cp.getGroup());
        }
        return groups;
    }

    @Override
    public Check getCheck(String pCheckName) {
        return mChecksByName.get(pCheckName);
    }

    @Override
    public Set<Check> getChecks() {
        // A copy is returned; changing it does not affect the managed checks.
        return new HashSet<>(mChecks);
    }

    @Override
    public Set<Check> getChecks(String pCheckGroup) {
        Set<Check> checks = new HashSet<>();
        for (InternalCheck cp : mChecks) {
            // Throws if pCheckGroup is null.
            if (pCheckGroup.equals(cp.getGroup())) {
                checks.add(cp);
            }
        }
        return checks;
    }

    @Override
    public Set<Check> getActiveChecks() {
        Set<Check> checks = new HashSet<>();
        for (InternalCheck cp : mChecks) {
            if (cp.isActive()) {
                checks.add(cp);
            }
        }
        return checks;
    }

    @Override
    public Set<Check> getActiveChecks(String pCheckGroup) {
        Set<Check> checks = new HashSet<>();
        for (InternalCheck cp : mChecks) {
            if (cp.isActive() && pCheckGroup.equals(cp.getGroup())) {
                checks.add(cp);
            }
        }
        return checks;
    }

    /**
     * Find the index of the check with the given name.
     *
     * @param pName name
     * @return index starting with 1; -1 if the check does not exists
     */
    public int indexOfCheck(String pName) {
        // An unknown name gives a null lookup key, which the identity map answers with null, so
        // the result is -1.
        Integer i = mCheckIndexes.get(mChecksByName.get(pName));
        return i == null ? -1 : i.intValue();
    }

    /**
     * Convert the given array of check names to an array of checks.
     *
     * @param pNames list of names
     * @return array of checks
     */
    private Check[] toChecks(Object[] pNames) {
        Check[] cs = new Check[pNames.length];
        for (int i = 0; i < pNames.length; i++) {
            // Each name must match a registered check; the first unknown name fails the assertion.
            Assert.notNull((cs[i] = mChecksByName.get(pNames[i])), "The check '%s' does not exist.", pNames[i]);
        }
        return cs;
    }

    /**
     * Convert the given collection of checks to an array of checks.
     *
     * @param pChecks collection of checks
     * @return array of checks
     */
    private Check[] toChecks(Collection<? extends Check> pChecks) {
        return pChecks.toArray(new Check[pChecks.size()]);
    }

    /**
     * Convert the given collection of checks to names.
     *
     * @param pChecks collection of checks
     * @return collection of names
     */
    private Collection<String> toCheckNames(Collection<? extends Check> pChecks) {
        List<String> names = new ArrayList<>(pChecks.size());
        for (Check c : pChecks) {
            names.add(c.getName());
        }
        return names;
    }

    @ComponentMethod
    private void activateChecks(String pCheckGroup, Object[] pChecks) {
        activateChecks(pCheckGroup, toChecks(pChecks));
    }

    @Override
    public void activateChecks(String pCheckGroup, final Check... pChecks) {
        // check that the check list belongs to the given check group
        for (Check c : pChecks) {
            // Every given check must belong to the group, otherwise the assertion fails before any
            // state changes.
            Assert.isTrue(pCheckGroup.equals(c.getGroup()), "The check is not owned by the given group.");
        }

        List<Check> checks = Arrays.asList(pChecks);

        getLogger().info("CheckManager %s activating checks %s for group '%s'.", getName(), toCheckNames(checks), pCheckGroup);

        final Set<Check> active = new HashSet<>(checks);
        // The callback is taken before any change, and success is reported after the lock is
        // released.
        final Callback cb = getCallback();

        // activate the given checks, deactivate the other checks of the group
        lockProperties();
        try {
            // Checks of the group not in the given list are deactivated; an empty list deactivates
            // the whole group.
            for (Check c : getChecks(pCheckGroup)) {
                c.setActive(active.contains(c));
            }
        } finally {
            unlockProperties();
        }

        cb.callSucceeded();
    }

    @Override
    public void activateChecks(String pCheckGroup, final Collection<? extends Check> pChecks) {
        activateChecks(pCheckGroup, toChecks(pChecks));
    }

    @ComponentMethod
    private void activateChecks(Object[] pChecks) {
        this.activateChecks(toChecks(pChecks));
    }

    @Override
    public void activateChecks(final Check... pChecks) {
        getLogger().info("CheckManager %s activating checks %s.", getName(), toCheckNames(Arrays.asList(pChecks)));

        final Callback cb = getCallback();

        // process the activation
        lockProperties();
        try {
            for (Check c : pChecks) {
                // Checks not owned by this manager are skipped silently.
                if (mCheckIndexes.containsKey(c)) {
                    c.setActive(true);
                }
            }
        } finally {
            unlockProperties();
        }

        cb.callSucceeded();
    }

    @Override
    public void activateChecks(final Collection<? extends Check> pChecks) {
        activateChecks(toChecks(pChecks));
    }

    @ComponentMethod
    private void deactivateChecks(Object[] pChecks) {
        this.deactivateChecks(toChecks(pChecks));
    }

    @Override
    public void deactivateChecks(final Check... pChecks) {
        getLogger().info("CheckManager %s de-activating checks %s.", getName(), toCheckNames(Arrays.asList(pChecks)));

        final Callback cb = getCallback();

        // process the deactivation
        lockProperties();
        try {
            for (Check c : pChecks) {
                // Checks not owned by this manager are skipped silently.
                if (mCheckIndexes.containsKey(c)) {
                    c.setActive(false);
                }
            }
        } finally {
            unlockProperties();
        }

        // callback
        cb.callSucceeded();
    }

    @Override
    public void deactivateChecks(final Collection<? extends Check> pChecks) {
        deactivateChecks(toChecks(pChecks));
    }

    @ComponentMethod
    private void resetChecks(Object[] pChecks) {
        this.resetChecks(toChecks(pChecks));
    }

    @Override
    public void resetChecks(final Check... pChecks) {
        getLogger().info("CheckManager %s resetting checks %s.", getName(), toCheckNames(Arrays.asList(pChecks)));

        final Callback c = getCallback();

        lockProperties();
        try {
            for (Check ck : pChecks) {
                // Checks not owned by this manager are skipped; an active check ignores reset, see
                // AbstractInternalCheck.
                if (mCheckIndexes.containsKey(ck)) {
                    ck.reset();
                }
            }
        } finally {
            unlockProperties();
        }

        c.callSucceeded();
    }

    @Override
    public void resetChecks(final Collection<? extends Check> pChecks) {
        resetChecks(toChecks(pChecks));
    }

    /**
     * Return the check at the given index.
     *
     * @param pIndex index starting with 1!
     * @return check
     */
    protected InternalCheck checkAt(int pIndex) {
        // pIndex 1 returns the first check; 0 throws IndexOutOfBoundsException.
        return mChecks.get(pIndex - 1);
    }

    /**
     * @return array of check names
     */
    @ComponentPropertyGetter(definition = "CheckManager.CheckName")
    protected String[] getCheckName() {
        // The array is one longer than the check list so that element i + 1 belongs to check index
        // i + 1; slot 0 is a placeholder.
        String[] names = new String[mChecks.size() + 1];
        names[0] = "";
        for (int i = 0; i < mChecks.size(); i++) {
            names[i + 1] = mChecks.get(i).getName();
        }
        return names;
    }

    @ProxyPropertyChange("name")
    private void onCheckName(InternalCheck pCheck, String pValue) {
        Integer index = mCheckIndexes.get(pCheck);
        if (index != null) {
            // a known check -> refresh the saved name. The reference is already set correctly (since the check object stays the same).
            String name = mCheckNames.get(index - 1);
            // A rename must not collide with another registered name; on collision the assertion
            // fails and the maps stay unchanged.
            if (!name.equals(pValue)) {
                Assert.isNull(mChecksByName.get(pValue), "The check '%s' has already been registered.", pValue);
                mChecksByName.remove(name);
                mChecksByName.put(pValue, pCheck);
            }
            mCheckNames.set(index - 1, pValue);

            // fire property change listener: this property change is redirected to the connectors such that all of them get updated.
            changeProperty(CHECK_NAME_PROPERTY, pValue, index);
        }
    }

    /**
     * @return array of check groups
     */
    @ComponentPropertyGetter(definition = "CheckManager.CheckGroup")
    protected String[] getCheckGroup() {
        String[] groups = new String[mChecks.size() + 1];
        groups[0] = "";
        for (int i = 0; i < mChecks.size(); i++) {
            groups[i + 1] = mChecks.get(i).getGroup();
        }
        return groups;
    }

    @ProxyPropertyChange("group")
    private void onCheckGroup(InternalCheck pCheck, String pValue) {
        Integer index = mCheckIndexes.get(pCheck);
        if (index != null) {
            // fire property change listener: this property change is redirected to the connectors such that all of them get updated.
            changeProperty(CHECK_GROUP_PROPERTY, pValue, index);
        }
    }

    /**
     * @return array of booleans
     */
    @ComponentPropertyGetter(definition = "CheckManager.CheckActive")
    protected boolean[] getCheckActive() {
        boolean[] active = new boolean[mChecks.size() + 1];
        active[0] = false;
        for (int i = 0; i < mChecks.size(); i++) {
            active[i + 1] = mChecks.get(i).isActive();
        }
        return active;
    }

    @ProxyPropertyChange("active")
    private void onCheckActive(InternalCheck pCheck, boolean pValue) {
        Integer index = mCheckIndexes.get(pCheck);
        if (index != null) {
            // fire property change listener: this property change is redirected to the connectors such that all of them get updated.
            changeProperty(CHECK_ACTIVE_PROPERTY, pValue, index);
        }
    }

    /**
     * @return array of CheckResult
     */
    @ComponentPropertyGetter(definition = "CheckManager.CheckResult")
    protected CheckResult[] getCheckResult() {
        CheckResult[] results = new CheckResult[mChecks.size() + 1];
        results[0] = CheckResult.UNKNOWN;
        for (int i = 0; i < mChecks.size(); i++) {
            results[i + 1] = mChecks.get(i).getResult();
        }
        return results;
    }

    @ProxyPropertyChange("result")
    private void onCheckResult(InternalCheck pCheck, CheckResult pValue) {
        Integer index = mCheckIndexes.get(pCheck);
        if (index != null) {
            // fire property change listener: this property change is redirected to the connectors such that all of them get updated.
            changeProperty(CHECK_RESULT_PROPERTY, pValue, index);
        }
    }

    @Override
    public void setWaitForAcquisitions(Set<String> pComponents) {
        mCurrentTimeSlice = null;
        mWaitForAcquisitions = pComponents;
        // The remaining set is a copy, so later changes to the passed set do not alter the pending
        // acquisitions of the current slice.
        mRemainingAcquisitions = mWaitForAcquisitions == null ? null : new HashSet<>(mWaitForAcquisitions);
    }

    /**
     * All checks defined by the concrete subclass.
     */
    private List<InternalCheck> mChecks = Collections.emptyList();

    /**
     * Check names, in the same order as the checks.
     */
    private List<String> mCheckNames = Collections.emptyList();

    /**
     * Lookup map from check name to check instance.
     */
    private Map<String, InternalCheck> mChecksByName = Collections.emptyMap();

    /**
     * Lookup map from check instance to its (1-based) index.
     */
    private Map<InternalCheck, Integer> mCheckIndexes = Collections.emptyMap();

    /**
     * Flag indicating whether the check manager operates correctly and is operational. If this flag is unset, then something went very wrong!
     */
    @ComponentProperty(definition = "CheckManager.Operational")
    private boolean mOperational;

    /**
     * Indicates if this check manager is initialized. Once it is set, the check list can no longer be created, because the
     * checks have already been registered as property change sources of this check manager.
     */
    private boolean mInitialized;

    /**
     * Set of component names which we will wait to finish their acquisition. If this set is null, then time events and finished
     * acquisitions are ignored here. If this set is empty, then the checks are performed immediately upon a time event.
     */
    private Set<String> mWaitForAcquisitions;

    /**
     * Remaining components for which we will wait until their acquisition is finished. The check manager waits for these components. Once this set is empty
     * (all components have finished their acquisition), then the checks are processed. If time events arrive while the checks have not yet been performed
     * (i.e this set is not empty), then the operational state is set to false.
     */
    private Set<String> mRemainingAcquisitions;

    /**
     * The time slice of the current acquisition. As soon as this variable is set, acquisitions must belong to this time slice.
     */
    private TimeEvent mCurrentTimeSlice;
}
