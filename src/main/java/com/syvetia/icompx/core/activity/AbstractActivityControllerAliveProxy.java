package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icompx.core.alive.AbstractAliveProxy;

/**
 * An abstract alive proxy for components that implement the {@link ActivityController} interface.
 *
 * @param <E> The activity name enumeration class.
 */
@ComponentDictionary(classpaths = { "classpath:com/syvetia/icompx/core/activity/activity-controller-dictionary.xml" })
public abstract class AbstractActivityControllerAliveProxy<E extends Enum<E>>
    extends AbstractAliveProxy
    implements ActivityController<E> {
    
    /**
     * Constructor. Initializes the new instance.
     * 
     * @param pInitialActivityId Identification of the initial activity the controller is processing at
     *                           startup. May not be null.
     */
    public AbstractActivityControllerAliveProxy(E pInitialActivityId) {
        // The initial id also fixes the enum class used later to parse activity names, so it
        // cannot be null.
        Assert.notNull(pInitialActivityId, "The initial activity identification may not be null.");
        mCurrentActivityName = pInitialActivityId;
        // Until the remote component reports otherwise, the controller is assumed disabled and not
        // cancelable.
        mCurrentActivityStatus = ActivityStatus.DISABLED;
        mCancelAllowed = false;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.ActivityController#mayProgress()
     */
    @Override
    public boolean mayProgress() {
        // The controller may move to the next activity unless its current one is still running or
        // being canceled.
        return (mCurrentActivityName != null)
               && ((mCurrentActivityStatus != ActivityStatus.ONGOING) && (mCurrentActivityStatus != ActivityStatus.CANCELING));
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.ActivityController#cancel()
     */
    @Override
    public void cancel() {
        proxyRequest("cancel");
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.ActivityController#isCancelAllowed()
     */
    @Override
    @ComponentPropertyGetter
    public boolean isCancelAllowed() {
        return mCancelAllowed;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.ActivityController#getCurrentActivityName()
     */
    @Override
    @ComponentPropertyGetter
    public E getCurrentActivityName() {
        return mCurrentActivityName;
    }
    
    @ComponentPropertySetter(definition="ActivityController.CurrentActivityName")
    private void setCurrentActivityName(String pName) {
        // The old value is read before the assignment in the second argument runs, so listeners
        // get both the previous and the new name; an unknown name throws and leaves the field
        // unchanged.
        firePropertyChange(CURRENT_ACTIVITY_NAME_PROPERTY, mCurrentActivityName,
            mCurrentActivityName = Enum.valueOf(mCurrentActivityName.getDeclaringClass(), pName));
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.ActivityController#getCurrentActivityStatus()
     */
    @Override
    @ComponentPropertyGetter
    public ActivityStatus getCurrentActivityStatus() {
        return mCurrentActivityStatus;
    }
    
    /** The identification of the activity that is currently being processed. */
    private E mCurrentActivityName;
    
    /** The current activity status. */
    @ComponentProperty(definition="ActivityController.CurrentActivityStatus")
    private ActivityStatus mCurrentActivityStatus;
    
    /** The current status of the cancel request flag. */
    @ComponentProperty(definition="ActivityController.CancelAllowed")
    private boolean mCancelAllowed;
}
