/*
 * Delegates start() and update() to a wrapped operation and mirrors its name changes and final
 * return value onto this operation. Subclasses change the outcome by overriding
 * setReturnValueSuccess or setReturnValueFailure, which the forwarding listener calls.
 */
package com.syvetia.pts.bms.ans.impl.operations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * This operation wraps another operation and forwards its name and return value.
 * It is intended for operation developers. 
 */
public abstract class WrapOperation extends AbstractOperation {

    protected final Operation mWrappedOperation;

    protected WrapOperation(String pName, Operation pWrappedOperation) {
        super(pName, pWrappedOperation.controller());
        mWrappedOperation = pWrappedOperation;
        // Listening begins in the constructor, so a result set synchronously inside the wrapped
        // start() is still forwarded.
        setOperationListener();
    }

    protected WrapOperation(Operation pWrappedOperation) {
        super(pWrappedOperation.getName(), pWrappedOperation.controller());
        mWrappedOperation = pWrappedOperation;
        setOperationListener();
    }

    private void setOperationListener() {
        mWrappedOperation.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pEvt) {
                String propName = pEvt.getPropertyName();
                if (NAME_PROPERTY.equals(propName)) {
                    setName((String)pEvt.getNewValue());
                } else if (RETURN_VALUE_PROPERTY.equals(propName)) {
                    // The first return value ends forwarding, including later name changes.
                    mWrappedOperation.removePropertyChangeListener(this);
                    if (pEvt.getNewValue() == ReturnValue.SUCCESS) {
                        setReturnValueSuccess();
                    } else {
                        // Any value other than SUCCESS counts as failure, with the wrapped
                        // operation's reason passed through.
                        setReturnValueFailure(mWrappedOperation.failureReason());
                    }
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // This runs only if this wrapper's prerequisites and verifyInputData passed in
        // AbstractOperation.start(). The wrapped start() then checks its own.
        mWrappedOperation.start();
    }

    public void update() {
        mWrappedOperation.update();
    }


}
