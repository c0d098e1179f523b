package com.syvetia.pts.bms.ans.impl.operations;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.LinkedList;

import org.springframework.util.Assert;

/**
 * For developers who want to create functional sequence of observable operations.
 */
public class SequenceOperation extends AbstractOperation {

    /**
     * Interrupt is sent only to the operation currently running; later steps are never started.
     */
    public static class InterruptibleSequenceOperation extends SequenceOperation implements InterruptibleOperation {

        public InterruptibleSequenceOperation(InterruptibleOperation pOperation, InterruptibleOperation... pOperations) {
            super(pOperation, (Object[])pOperations);
        }

        public void interrupt() {
            ((InterruptibleOperation) getCurrentOperation()).interrupt();
        }
        
    }

    /**
     * Helper interface to create an procedural operation on demand, according to the output value of a previous operati
     */
    public static interface NextOperationFactory {
        /**
         * Creates the next operation according to the previous one, the result of which is pPreviousOperation
         * @param pPreviousOperation the previously executed operation of the workflow
         * @return Operation
         */
        Operation create(Operation pPreviousOperation);

        /**
         * Adapts a fixed operation to the factory form so it can be mixed with real factories.
         */
        static final class Mapper {

            private Mapper() {
            }

            public static NextOperationFactory map(final Operation pOperation) {
                return pPreviousOperation -> pOperation;
            }
        }
    }

    /**
     * Always non-null after construction; it is the first operation until the first success moves
     * it on.
     */
    private Operation mCurrentOperation;

    /**
     * Creates a new operation that contains sequence of operations.
     * First operation should be specified explicitly (it cant be the Operation factoryt
     * @param pFirstOperation the first operation of the workflow
     * @param pOperations Operation or factory to generate operation according the previious one succeebs
     * @throws java.lang.IllegalArgumentException if one of this object is not an instance of {@link Operation} or
     * {@link NextOperationFactory}
     */
    public SequenceOperation(Operation pFirstOperation, Object... pOperations) {
        this(null, pFirstOperation, pOperations);
    }

    /**
     * Creates a new operation that contains sequence of operations.
     * First operation should be specified explicitly (it cant be the Operation factoryt
     * @param pFirstOperation the first operation of the workflow
     * @param pName the title of the operation
     * @param pOperations Operation or factory to generate operation according the previious one succeebs
     */
    public SequenceOperation(String pName, Operation pFirstOperation, Object... pOperations) {
        // The first operation gives the controller, so it must not be null.
        super(pName == null ? "Initializing operation sequence" : pName, pFirstOperation.controller());
        for (Object o : pOperations) {
            // Every entry must be an Operation or a NextOperationFactory; anything else fails at
            // construction, not while running.
            Assert.isTrue(o instanceof NextOperationFactory || o instanceof Operation);
        }
        mOperations.addAll(Arrays.asList(pOperations));
        setCurrentOperation(pFirstOperation);
    }

    /**
     * Attaches a one-shot listener: the first return value detaches it and either ends the
     * sequence or moves to the next step.
     */
    protected void setCurrentOperation(Operation pOperation) {
        mCurrentOperation = pOperation;
        setName(pOperation.getName());

        mCurrentOperation.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent pEvt) {

                String propName = pEvt.getPropertyName();
                if (RETURN_VALUE_PROPERTY.equals(propName)) {
                    ReturnValue rv = (ReturnValue) pEvt.getNewValue();
                    if (rv != null) {
                        mCurrentOperation.removePropertyChangeListener(this);
                        switch (rv) {
                            case FAILURE:
                                // First failure ends the whole sequence with that step's reason;
                                // remaining entries are left unused.
                                setReturnValueFailure(mCurrentOperation.failureReason());
                                break;
                            case SUCCESS:
                                if (mOperations.isEmpty()) {
                                    setReturnValueSuccess();
                                } else {
                                    // Factories are called with the step that just succeeded, so
                                    // they can base the next step on its result.
                                    setCurrentOperation(popNextOperation());
                                    setName(mCurrentOperation.getName());
                                    // The next step starts from inside the previous step's
                                    // notification, so one chain of calls may run several
                                    // immediate steps.
                                    mCurrentOperation.start();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else if (NAME_PROPERTY.equals(propName)) {
                    setName((String)pEvt.getNewValue());
                }
            }
        });
    }

    private final LinkedList<Object> mOperations = new LinkedList<Object>();

    /**
     * Entries are consumed in order and removed, so the sequence cannot be run again.
     */
    private Operation popNextOperation() {
        Object o = mOperations.pop();
        if (o instanceof Operation) {
            return (Operation) o;
        } else {
            return ((NextOperationFactory) o).create(mCurrentOperation);
        }
    }

    public Operation getCurrentOperation() {
        return mCurrentOperation;
    }

    /**
     * Only the current step is polled.
     */
    @Override
    public void update() {
        mCurrentOperation.update();
    }

    @Override
    protected void onStart() {
        setName(mCurrentOperation.getName());
        mCurrentOperation.start();
    }

}
