package com.syvetia.icompx.core.activity;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.icomp.core.component.ComponentPropertySetter;
import com.syvetia.icomp.core.util.Assert;

/**
 * An abstract proxy for components that implement the {@link ActivityController} interface.
 *
 * @param <E> the enumeration class identifying the activity names.
 */
@ComponentDictionary(classpaths = { "classpath:com/syvetia/icompx/core/activity/activity-controller-dictionary.xml" })
public class AbstractActivityControllerProxy<E extends Enum<E>>
    extends AbstractProxy
    implements ActivityController<E> {

    /**
     * Constructor. Initializes the new instance.
     * 
     * @param pInitialActivityId Identification of the initial activity the controller is processing at startup.
     *            May not be null.
     */
    public AbstractActivityControllerProxy(E pInitialActivityId) {
        // The initial id also fixes the enum class used later to parse activity names, so it
        // cannot be null.
        Assert.notNull(pInitialActivityId, "The initial activity identification may not be null.");
        mCurrentActivityName = pInitialActivityId;
        // Until the remote component reports otherwise, the controller is assumed disabled and not
        // cancelable.
        mCurrentActivityStatus = ActivityStatus.DISABLED;
        mCancelAllowed = false;
    }

    /*
     * (non-Javadoc)
     * @see ActivityController#mayProgress()
     */
    @Override
    public boolean mayProgress() {
        // True only when the current activity is neither running nor being canceled.
        return mCurrentActivityName != null && (mCurrentActivityStatus != ActivityStatus.ONGOING && mCurrentActivityStatus != ActivityStatus.CANCELING);
    }

    /*
     * (non-Javadoc)
     * @see ActivityController#cancel()
     */
    @Override
    public void cancel() {
        proxyRequest("cancel");
    }

    /*
     * (non-Javadoc)
     * @see ActivityController#isCancelAllowed()
     */
    @Override
    @ComponentPropertyGetter
    public boolean isCancelAllowed() {
        return mCancelAllowed;
    }

    /*
     * (non-Javadoc)
     * @see ActivityController#getCurrentActivityName()
     */
    @Override
    @ComponentPropertyGetter
    public E getCurrentActivityName() {
        return mCurrentActivityName;
    }

    @ComponentPropertySetter(definition = "ActivityController.CurrentActivityName")
    private void setCurrentActivityName(String pName) {
        // The old value is read before the assignment runs, so listeners receive both names; an
        // unknown name throws and the field keeps its value.
        firePropertyChange(CURRENT_ACTIVITY_NAME_PROPERTY, mCurrentActivityName, mCurrentActivityName = Enum.valueOf(mCurrentActivityName.getDeclaringClass(), pName));
    }

    /*
     * (non-Javadoc)
     * @see ActivityController#getCurrentActivityStatus()
     */
    @Override
    @ComponentPropertyGetter
    public ActivityStatus getCurrentActivityStatus() {
        return mCurrentActivityStatus;
    }

    /** The identification of the activity that is currently being processed. */
    private E mCurrentActivityName;

    /** The current activity status. */
    @ComponentProperty(definition = "ActivityController.CurrentActivityStatus")
    private ActivityStatus mCurrentActivityStatus;

    /** The current status of the cancel request flag. */
    @ComponentProperty(definition = "ActivityController.CancelAllowed")
    private boolean mCancelAllowed;
}
