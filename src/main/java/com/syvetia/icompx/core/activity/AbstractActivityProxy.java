package com.syvetia.icompx.core.activity;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.beans.factory.annotation.Required;

/**
 * An activity which acts as a proxy to another activity managed by an {@link ActivityController}. The status of
 * this activity follows the status reported by the controller while the controller's current activity is the
 * proxied one.
 * 
 * @param <E> the activity name enumeration class.
 * @param <F> the proxied activity name enumeration class.
 */
public abstract class AbstractActivityProxy<E extends Enum<E>, F extends Enum<F>> extends AbstractActivity<E> {
    
    /**
     * Constructor. Initializes the new instance.
     * 
     * @param pId The activity identification.
     * @param pProxiedId The proxied activity identification.
     */
    public AbstractActivityProxy(E pId, F pProxiedId) {
        super(pId);
        mProxiedId = pProxiedId;
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AbstractActivity#doEnable()
     */
    @Override
    protected void doEnable() {
        // The listener reacts to any property change but mirrors status and cancel flag only while
        // the controller works on the proxied activity.
        mActivityController.addPropertyChangeListener(mListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent pEvt) {
                if (mActivityController.getCurrentActivityName().equals(mProxiedId)) {
                    changeStatus(mActivityController.getCurrentActivityStatus(), mActivityController.isCancelAllowed());
                }
            }
        });
        // Subclass work runs after the listener is attached so that status changes it triggers are
        // already mirrored.
        doDoEnable();
        /* if the proxy is still IDLE after enabling, it becomes ONGOING. */
        if (getStatus() == ActivityStatus.IDLE) {
            // Still IDLE means the controller has not reported on the proxied activity yet, so the
            // proxy shows itself as running.
            changeStatus(ActivityStatus.ONGOING, false);
        }
    }

    
    /**
     * Performs a subclass-specific enable operation.
     */
    protected abstract void doDoEnable();
    
    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AbstractActivity#doDisable()
     */
    @Override
    protected void doDisable() {
        // Guards against disabling twice or disabling without a prior enable.
        if (mListener != null) {
            mActivityController.removePropertyChangeListener(mListener);
            mListener = null;
        }
    }

    /* (non-Javadoc)
     * @see com.syvetia.icompx.core.activity.AbstractActivity#doCancel()
     */
    @Override
    protected void doCancel() {
        mActivityController.cancel();
    }
    
    /**
     * Sets the back-end activity controller that manages the actual start and stop the activity
     * represented by this proxy.
     * 
     * @param pActivityController The back-end activity controller that manages the actual start and stop
     *            the activity represented by this proxy.
     * @asrequired
     */
    @Required
    public void setActivityController(ActivityController<F> pActivityController) {
        mActivityController = pActivityController;
    }
    
    /** The back-end activity controller that is being proxied. */
    private ActivityController<F> mActivityController;
    
    /** The proxied activity identification. */
    private F mProxiedId;
    
    /** The property change listener used to listen to the back-end activity controller. */
    private PropertyChangeListener mListener = null;
}
