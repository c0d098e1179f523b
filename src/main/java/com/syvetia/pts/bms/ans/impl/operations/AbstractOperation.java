package com.syvetia.pts.bms.ans.impl.operations;

import com.syvetia.icomp.core.util.Logger;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.springframework.util.Assert;

/**
 * Base abstraction for all operations
 */
public abstract class AbstractOperation implements Operation {

    /**
     * Operation that ends at once with a fixed outcome, for slots in a sequence that need an
     * operation but no work. interrupt() does nothing because onStart already terminated it.
     */
    public static class DummyOperation extends AbstractOperation implements InterruptibleOperation {

        private final ReturnValue mReturnValue;

        private final Failure mFailureReason;
        
        /**
         * Only SUCCESS makes sense here: passing FAILURE would end with a null reason, the other
         * constructor carries the reason.
         */
        public DummyOperation(String pName, AutoNozzleSwitcherController pController, ReturnValue pReturnValue) {
            super(pName, pController);
            Assert.isTrue(pReturnValue != null);
            mReturnValue = pReturnValue;
            mFailureReason = null;
        }

        public DummyOperation(String pName, AutoNozzleSwitcherController pController, Failure pReason) {
            super(pName, pController);
            mReturnValue = ReturnValue.FAILURE;
            mFailureReason = pReason;
        }

        @Override
        protected void onStart() {
            if (mReturnValue == ReturnValue.SUCCESS) {
                setReturnValueSuccess();
            } else {
                setReturnValueFailure(mFailureReason);
            }
        }

        @Override
        public void interrupt() {
            // nothing
        }
        
    }

    /**
     * Listeners are notified synchronously on the thread that sets the name or return value, so a
     * listener may start the next operation from inside that call.
     */
    protected PropertyChangeSupport mPropertyChangeSupport = new PropertyChangeSupport(this);

    protected static final Logger LOGGER = Logger.getLogger();

    //-----------------------------------------------------------------------------------------
    //  Definition of attributes

    /**
     * the MAIN controller
     */
    private final AutoNozzleSwitcherController mController;

    /**
     * the operation name
     */
    private String mName;

    /**
     * Kept so subclasses can recover the construction name after setName has replaced it with a
     * child's name.
     */
    private String mInitialName;

    /**
     * specifies if the op is started
     */
    private boolean mIsStarted = false;

    /**
     * the return value of the operation. Can be "null" if not terminated yet
     */
    private ReturnValue mReturnValue = null;

    /**
     * Read only through failureReason(), which hides it unless the return value is FAILURE.
     */
    private Failure mFailureReason = null;

    /**
     * Creates a new <code>AbstractOperation</code> instance
     */
    protected AbstractOperation(String pName, AutoNozzleSwitcherController pController) {
        // The controller is not checked and may be null; a null controller makes start() fail in
        // isPrerequisiteFulfilled.
        Assert.isTrue(pName != null);
        mController = pController;
        mName = pName;
        mInitialName = pName;
    }

	//-----------------------------------------------------------------------------------------
    //  methods from Operation interface

    public AutoNozzleSwitcherController controller() {
        return mController;
    }

    /**
     * Sets the name of this operation. Notifies listeners.
     * @param pName the name to set
     */
    protected void setName(String pName) {
        String oldName = mName;
        mName = pName;
        mPropertyChangeSupport.firePropertyChange(NAME_PROPERTY, oldName, pName);
    }

    /**
     * Gets the name of this operation
     * @return String the name
     */
    public String getName() {
        return mName;
    }

    protected String getInitialName() {
        return mInitialName;
    }

    public void update() {
        // default implementation: nothing
    }

    /**
     * Default prerequisite for every operation; overriding it changes when start() fails with
     * PREREQUISITES_CONDITIONS.
     */
    public boolean isPrerequisiteFulfilled() {
        return controller().getDeviceBackEnd().isTSSMotionEnabled();
    }

    /**
     * Starts this operation. When overriding this method, don't forget to call super.start() in the first line
     */
    public void start() {
        // Set before any check so isStarted() is true even when start() fails right away.
        mIsStarted = true;

        // Order matters: prerequisites first, then input data, and onStart only runs if both pass,
        // so onStart never sees an invalid state.
        if (!isPrerequisiteFulfilled()) {
            setReturnValueFailure(Failure.PREREQUISITES_CONDITIONS);
            return;
        }
        Failure failure = controller().verifyInputData();
        if (failure != null) {
            setReturnValueFailure(failure);
            return;
        }
        onStart();
    }

    protected void onStart() {
        // nothing. Default implementation
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * True between start() and termination; operations that poll in update() use it to avoid
     * acting twice.
     */
    protected boolean isRunning() {
        return isStarted() && returnValue() == null;
    }

    /**
     * Terminates this operation with a failure return code.
     * @param pReason the reason of the failure. Can be null
     */
    protected void setReturnValueFailure(Failure pReason) {
        // Terminating twice through a failure trips this assertion, unlike setReturnValueSuccess
        // which has no such guard.
        Assert.isNull(mReturnValue);
        mReturnValue = ReturnValue.FAILURE;
        mFailureReason = pReason;
        // Old value is always passed as null, so listeners see the event even though no previous
        // value is compared.
        mPropertyChangeSupport.firePropertyChange(RETURN_VALUE_PROPERTY, null, ReturnValue.FAILURE);
    }

    /**
     * Terminates this operation with a success return code
     */
    protected void setReturnValueSuccess() {
        // No guard against an earlier result: a late success overwrites a failure and fires a
        // second event.
        mReturnValue = ReturnValue.SUCCESS;
        mPropertyChangeSupport.firePropertyChange(RETURN_VALUE_PROPERTY, null, ReturnValue.SUCCESS);
    }

    /**
     * Gets the return code of this operation.<p>
     * <b>Note</b>: return value is set within the start() method. So returnValue should be called only after
     * start() invocation
     * @return ReturnValue the return code. Can be null if the operation is not terminated yet.
     */
    public ReturnValue returnValue() {
        return mReturnValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener pListener) {
        mPropertyChangeSupport.addPropertyChangeListener(pListener);
    }

    public void removePropertyChangeListener(PropertyChangeListener pListener) {
        mPropertyChangeSupport.removePropertyChangeListener(pListener);
    }

    /**
     * Returns null while running or after success, even if a reason was stored.
     */
    public Failure failureReason() {
        return returnValue() != ReturnValue.FAILURE ? null : mFailureReason;
    }

}
