package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.Callback;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.alive.AbstractAliveComponent;

import java.beans.PropertyChangeEvent;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

/**
 * A base implementation for activity controllers, which are managing a list of activities.
 * 
 * @param <E> the identification enumeration type of the activities
 */
@ComponentDictionary(classpaths = "classpath:com/syvetia/icompx/core/activity/activity-controller-dictionary.xml")
public abstract class AbstractActivityAliveController<E extends Enum<E>> extends AbstractAliveComponent implements ActivityController<E> {

    /** the controller's activities */
    private final Map<E, Activity<E>> mActivities;
    /** the name of the activity that is currently activated */
    @ComponentProperty(definition = "ActivityController.CurrentActivityName")
    private E mCurrentActivityName;
    /** the status of the current activity */
    @ComponentProperty(definition = "ActivityController.CurrentActivityStatus")
    private ActivityStatus mCurrentActivityStatus;
    /** true if the current activity may be canceled, false if it may not be canceled */
    @ComponentProperty(definition = "ActivityController.CancelAllowed")
    private boolean mCancelAllowed;

    /**
     * Create an instance of this class for the given activity type, starting with the given activity type.
     * 
     * @param pInitialActivityId the identification of the activity to start with
     */
    public AbstractActivityAliveController(final E pInitialActivityId) {
        Assert.notNull(pInitialActivityId, "The initial activity identification may not be null.");
        final Class<E> eClass = pInitialActivityId.getDeclaringClass();
        // The map is keyed by the enum of the initial identifier, and only that enum's constants
        // can be stored.
        mActivities = new EnumMap<E, Activity<E>>(eClass);
        // start with the initial activity
        mCurrentActivityName = pInitialActivityId;
        // no activity
        mCurrentActivityStatus = ActivityStatus.DISABLED;
        // cancel is not allowed initially
        mCancelAllowed = false;
    }

    /**
     * Return the activity that is currently being handled by this controller.
     * 
     * @return the activity currently set
     */
    protected Activity<E> getCurrentActivity() {
        // Returns null until activities are registered for the current name; callers here
        // dereference it without checking.
        return mActivities.get(mCurrentActivityName);
    }

    /**
     * Returns the activity that is currently handled for the given activity name.
     * 
     * @param pActivityId the identification of the activity to return
     * @return the activity currently set if this activity type
     */
    protected Activity<E> getActivity(final E pActivityId) {
        return mActivities.get(pActivityId);
    }

    /**
     * Enable the specified activity. If an activity is currently in progress, the activity is not started.
     * 
     * @param pId the activity name to start
     */
    protected void enableActivity(final E pId) {
        Assert.notNull(pId, "The identification may not be null.");
        getLogger().debug("Activity Controller %s wants to enable activity %s.", getName(), pId);

        // get the callback for returning to this call
        final Callback callback = getCallback();
        // check whether any activity is currently running
        final ActivityStatus currentStatus = getCurrentActivity().getStatus();
        if (currentStatus == ActivityStatus.ONGOING || currentStatus == ActivityStatus.CANCELING) {
            getLogger().warn("Activity Controller %s failed to enable activity %s because activity %s is %s.", getName(), pId, mCurrentActivityName, currentStatus);
            // Failure is reported through the callback rather than thrown, leaving the current
            // activity untouched.
            callback.callFailed();
        } else {
            // disable the current activity
            getCurrentActivity().disable();
            // change the current activity name
            setCurrentActivityName(pId);
            // enable the new activity
            getCurrentActivity().enable();
            // signal success
            callback.callSucceeded();
        }
    }

    /**
     * Set a new activity name for the current activity. Only the property is set, but no status changes.
     * 
     * @param pId the identification of the next activity
     */
    protected void setCurrentActivityName(final E pId) {
        Assert.notNull(pId, "The identification may not be null.");
        final Enum<E> before = mCurrentActivityName;
        // The old activity still sends events, but propertyChange ignores them once the name
        // points elsewhere.
        mCurrentActivityName = pId;
        firePropertyChange("currentActivityName", before, pId);
    }

    @Override
    public boolean mayProgress() {
        // we may progress if an activity is IDLE or has finished or canceled
        return mCurrentActivityName != null && mCurrentActivityStatus != ActivityStatus.ONGOING && mCurrentActivityStatus != ActivityStatus.CANCELING;
    }

    @Override
    @ComponentMethod
    public void cancel() {
        getLogger().debug("Activity Controller %s has been requested to cancel the current activity %s.", getName(), mCurrentActivityName);
        // get the callback for returning to this call
        final Callback callback = getCallback();

        // The answer comes from the activity itself, not the mirrored mCancelAllowed field.
        if (getCurrentActivity().isCancelAllowed()) {
            // ask the current step to cancel itself
            getCurrentActivity().cancel();
            // signal success
            callback.callSucceeded();
        } else {
            getLogger().warn("Activity Controller %s activity %s cancel is not allowed.", getName(), mCurrentActivityName);
            // signal failure
            callback.callFailed();
        }
    }

    @Override
    @ComponentPropertyGetter
    public boolean isCancelAllowed() {
        return mCancelAllowed;
    }

    @Override
    @ComponentPropertyGetter
    public E getCurrentActivityName() {
        return mCurrentActivityName;
    }

    @Override
    @ComponentPropertyGetter
    public ActivityStatus getCurrentActivityStatus() {
        return mCurrentActivityStatus;
    }

    @Override
    public boolean isInitialized() {
        // mActivities is final and set in the constructor, so this is always true.
        return mActivities != null;
    }

    @Override
    protected void componentInitialized() {
        // assert that the activities are not null
        Assert.notNull(mActivities, "The activities have not been set.");
        // The current activity is enabled after base initialization, and its status events then
        // update the mirrored properties.
        super.componentInitialized();
        // assure, the initial enabling of the first activity
        getCurrentActivity().enable();
    }

    @Override
    public void propertyChange(PropertyChangeEvent pEvt) {
        super.propertyChange(pEvt);
        // process only if the current activity has been changed
        if (pEvt.getSource() == getCurrentActivity()) {
            if ("status".equals(pEvt.getPropertyName())) {
                final ActivityStatus newStatus = (ActivityStatus) pEvt.getNewValue();
                // reflect the change to the current activity
                getLogger().info("Activity Controller %s activity %s: %s -> %s.", getName(), mCurrentActivityName, mCurrentActivityStatus, newStatus);
                // change shall be distributed as event
                final ActivityStatus before = mCurrentActivityStatus;
                mCurrentActivityStatus = newStatus;
                firePropertyChange("currentActivityStatus", before, newStatus);
            } else if ("cancelAllowed".equals(pEvt.getPropertyName())) {
                final boolean newCancelAllowed = ((Boolean) pEvt.getNewValue()).booleanValue();
                // reflect the change to the current cancel allowance
                final boolean before = mCancelAllowed;
                mCancelAllowed = newCancelAllowed;
                firePropertyChange("cancelAllowed", before, newCancelAllowed);
            }
        }
    }

    /**
     * Set the given activities for this controller. This allows to replace existing activities when the activity is in state DISABLED.
     * 
     * @param pActivities the activities to be set
     */
    protected void setControllerActivities(final Collection<? extends Activity<E>> pActivities) {
        Assert.notNull(pActivities, "The activities may not be null.");
        // Activities may only be set before the first enable, while the controller still mirrors
        // DISABLED.
        Assert.state(mCurrentActivityStatus == ActivityStatus.DISABLED, "The activities of a started activity controller may not be changed.");
        final Class<E> eClass = mCurrentActivityName.getDeclaringClass();
        // insert the activities into my map
        for (Activity<E> activity : pActivities) {
            setControllerActivity(activity);
        }
        // assert that all activities are defined
        Assert.isTrue(mActivities.size() == eClass.getEnumConstants().length, "Not all activities are defined.");
    }

    /**
     * Set the given activity for this controller. This allows to replace an existing activity when the activity is in state DISABLED.
     * 
     * @param pActivity the activity to be set
     */
    protected void setControllerActivity(final Activity<E> pActivity) {
        final Class<E> eClass = mCurrentActivityName.getDeclaringClass();
        Assert.notNull(pActivity, "The activity may not be null.");
        // Checks the identifier belongs to the controller's enum, guarding against raw-typed
        // callers.
        Assert.isInstanceOf(pActivity.getId(), eClass, "The activity identifier is not valid.");
        // get the new activity identifier
        final E id = pActivity.getId();
        // get the old activity
        final Activity<E> old = mActivities.get(id);
        if (old != null) {
            // Replacing a running activity is refused, so no listener is removed from an active
            // one.
            Assert.state(old.getStatus() == ActivityStatus.DISABLED, "The activity %s may not be started when replaced.", id);
            getLogger().info("Activity Controller %s activity %s: replacing implementation '%s' with '%s'.", getName(), id, old, pActivity);
            // remove myself as listener from the old activity
            old.removePropertyChangeListener(this);
        } else {
            getLogger().debug("Activity Controller %s activity %s: set to implementation '%s'.", getName(), id, pActivity);
        }
        // insert the activity
        mActivities.put(id, pActivity);
        // insert myself as listener for the new activity
        pActivity.addPropertyChangeListener(this);
    }

}
