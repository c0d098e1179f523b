/*
 * Wraps an operation and, when it fails, runs a second cleanup operation before reporting the
 * failure. A failure reported through setReturnValueFailure, whether forwarded from the wrapped
 * operation or raised by start(), starts the cleanup operation. This wrapper's own failure is set
 * only once the cleanup reports a return value. The result is always a failure, whatever the
 * cleanup's outcome. The failure reason is either the wrapped operation's reason or an explicit
 * one, and a critical wrapped reason always wins. update() keeps polling both the wrapped
 * operation and a started cleanup.
 */
package com.syvetia.pts.bms.ans.impl.operations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.util.Assert;

/**
 * Wraps a operation and specifies an operation to execute only if the first terminates with a failure
 */
public class OnFailOperation extends WrapOperation {

    /**
     * True only for the three-argument constructor; it picks between mExplicitFailure and the
     * wrapped operation's own reason in returnFailure().
     */
    private final boolean mIsExplicitFailureReason;

    private final Failure mExplicitFailure;

    private final Operation mOnFailOperation;

    /**
     * Creates a onfail operation using the failure reason of pWrappedOperation
     */
    public OnFailOperation(Operation pWrappedOperation, Operation pOnFailOperation) {
        super(pWrappedOperation);
        Assert.isTrue(pOnFailOperation != null);
        mOnFailOperation = pOnFailOperation;
        mIsExplicitFailureReason = false;
        mExplicitFailure = null;
    }

    /**
     * Creates a on fail operation using pFailureReason. If the failure reason of pWrappedOperation is a critical
     * failure, that critical failure is used anyway.
     */
    public OnFailOperation(Operation pWrappedOperation, Operation pOnFailOperation, Failure pFailureReason) {
        super(pWrappedOperation);
        mOnFailOperation = pOnFailOperation;
        mIsExplicitFailureReason = true;
        mExplicitFailure = pFailureReason;
    }

    /**
     * Starts the cleanup and defers the real failure until the cleanup ends. pReason is not used,
     * because returnFailure() reads the reason again from the wrapped operation.
     */
    @Override
    protected void setReturnValueFailure(Failure pReason) {
        if (mOnFailOperation != null) {
            // Registered before start() so that a cleanup which ends inside its own start() is
            // still observed.
            mOnFailOperation.addPropertyChangeListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pEvt) {
                    String propName = pEvt.getPropertyName();
                    if (NAME_PROPERTY.equals(propName)) {
                        // While the cleanup runs, its name changes become this operation's name.
                        setName((String)pEvt.getNewValue());
                    } else if (RETURN_VALUE_PROPERTY.equals(propName)) {
                        // Any return value of the cleanup ends the wait, so the listener is
                        // one-shot.
                        mOnFailOperation.removePropertyChangeListener(this);
                        if (pEvt.getNewValue() == ReturnValue.FAILURE) {
                            // A failed cleanup is only logged. The reported reason still comes
                            // from the wrapped operation or the explicit reason.
                            LOGGER.warn("Operation %s (which is the cleanup operation of %s failed)",
                                    mOnFailOperation.getName(), mWrappedOperation.getName());
                        }
                        returnFailure();
                    }
                }
            });
            mOnFailOperation.start();
        } else {
            returnFailure();
        }
    }

    /**
     * Example with explicit reason VENTING: if the wrapped operation failed with STOP_PUMPING,
     * VENTING is reported. If it failed with DRAWER_LIMITSWITCH, an input-data error and so
     * critical, DRAWER_LIMITSWITCH is reported. A null wrapped reason is not critical, so VENTING
     * is reported.
     */
    private void returnFailure() {
        Failure wrappedReason = mWrappedOperation.failureReason();
        boolean isExpl = mIsExplicitFailureReason && !Failure.isCriticalFailure(wrappedReason);
        super.setReturnValueFailure(isExpl ? mExplicitFailure : wrappedReason);
    }

    /**
     * super.update() polls the wrapped operation. The cleanup is polled only after it has been
     * started, since operations such as WaitOperation finish through update().
     */
    @Override
    public void update() {
        super.update();
        if (mOnFailOperation != null && mOnFailOperation.isStarted()) {
            mOnFailOperation.update();
        }
    }

}
