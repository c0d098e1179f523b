/*
 * Succeeds as soon as the verifier accepts the bean, either at start or on a change event of one
 * of the listed properties. Until then it listens to the bean. interrupt() stops listening and
 * fails with no reason.
 */
package com.syvetia.pts.bms.ans.impl.operations;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import org.springframework.util.Assert;

/**
 * An operation which waits for some properties from some bean
 */
public class WaitForPropertyOperation<T extends PropertyChangeProvider> extends AbstractOperation
        implements InterruptibleOperation {

    public interface ConditionVerifier<U> {
        boolean isVerified(U pTarget);


        /**
         * A one-shot check: at start, the verifier is applied to this operation itself and gives
         * success or mFailure, with no waiting and no listener.
         */
        class ConditionVerifyOperation extends AbstractOperation {

            private final ConditionVerifier<ConditionVerifyOperation> mVerifier;

            private final Failure mFailure;

            public ConditionVerifyOperation(String pName, AutoNozzleSwitcherController pController,
                                           ConditionVerifier<ConditionVerifyOperation> pVerifier, Failure pFailure) {
                super(pName, pController);
                mVerifier = pVerifier;
                mFailure = pFailure;
            }

            @Override
            protected void onStart() {
                if (mVerifier.isVerified(this)) {
                    setReturnValueSuccess();
                } else {
                    setReturnValueFailure(mFailure);
                }
            }
        }

    }

    protected final T mBean;

    private final ConditionVerifier<? super T> mVerifier;

    private PropertyChangeListener mPropertyListener;

    private final String[] mPropertyNames;

    public WaitForPropertyOperation(String pName, AutoNozzleSwitcherController pAnsController, ConditionVerifier<? super T> pVerifier,
                                    T pBean, String... pPropertyNames) {
        super(pName, pAnsController);
        // At least one property name and a non-null bean are required; the verifier itself is not
        // checked.
        Assert.isTrue(pPropertyNames != null && pPropertyNames.length != 0);
        Assert.isTrue(pBean != null);
        mVerifier = pVerifier;
        mBean = pBean;
        mPropertyNames = pPropertyNames;
    }

    @Override
    protected void onStart() {
        if (mVerifier.isVerified(mBean)) {
            setReturnValueSuccess();
        } else {
            mPropertyListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent pEvt) {
                    // Events for unlisted properties are ignored even if the condition now holds.
                    // A listed property whose change leaves the condition false keeps the
                    // operation waiting.
                    if (Arrays.asList(mPropertyNames).contains(pEvt.getPropertyName())
                            && mVerifier.isVerified(mBean)) {
                        // Removed before success so that later events cannot set a second return
                        // value.
                        mBean.removePropertyChangeListener(this);
                        setReturnValueSuccess();
                    }
                }
            };
            mBean.addPropertyChangeListener(mPropertyListener);
        }
    }

    public void interrupt() {
        mBean.removePropertyChangeListener(mPropertyListener);
        // A null reason makes failureReason() return null. PeriodicCheckOperation replaces it with
        // its own reason when its check caused the interrupt.
        setReturnValueFailure(null);
    }

}
