/*
 * Runs operations one after the other through SequenceOperation and presents the current step's
 * recovery actions and next state as its own, so callers can treat the whole sequence as a single
 * workflow operation. Each time the sequence moves to a new step, it attaches a listener to that
 * step. The listener forwards the step's "recoveryActions" events and detaches once the step
 * reports a non-null return value. Recovery queries and requests go to whichever step is current.
 * A step that is not a WorkflowOperation offers no actions.
 */
package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.SequenceOperation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.springframework.util.Assert;

/**
 * Sequence operation.
 * Represent a list of operations executed one after the other.
 * Recovery operations are handled by each individual operation.
 */
public class WorkflowSequenceOperation extends SequenceOperation implements WorkflowOperation {
  
  /**
   * Constructor.
   * @param pFirstOperation First operation to execute
   * @param pOperations Rest of operations to execute
   */
  public WorkflowSequenceOperation(Operation pFirstOperation, Object... pOperations) {
    super(pFirstOperation, pOperations);
  }
  
  @Override
  protected void setCurrentOperation(Operation pOp) {
    super.setCurrentOperation(pOp);
    
    // intercept recovery action notifications
    pOp.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent pEvt) {
        if ("recoveryActions".equals(pEvt.getPropertyName())) {
          // The step's event is re-fired unchanged from this sequence's own support, so listeners
          // on the sequence receive the step's old and new action arrays.
          mPropertyChangeSupport.firePropertyChange(pEvt);
        } else if ("returnValue".equals(pEvt.getPropertyName())) {
          // Only a non-null result detaches, so a finished step can no longer push action changes
          // once the sequence has moved on.
          if (pEvt.getNewValue() != null) {
            // remove this listener for the old operation as soon as the value is set
            pOp.removePropertyChangeListener(this);
          }
        }
      }
    });
  }

  @Override
  public NozzleState getNextState() {
    Assert.isTrue(returnValue() != null);
    final Operation op = getCurrentOperation(); 
    // Only valid after the sequence has finished. A current step outside WorkflowOperation is
    // accepted only when the sequence failed, and then maps to FAILURE.
    Assert.isTrue(returnValue().equals(ReturnValue.FAILURE) || (op instanceof WorkflowOperation));
    
    if (op instanceof WorkflowOperation) {
      return ((WorkflowOperation) op).getNextState();
    } else {
      return NozzleState.FAILURE;
    }
  }
  
  @Override
  public RecoveryAction[] getAllRecoveryActions() {
    final Operation op = getCurrentOperation(); 
    
    if (op instanceof WorkflowOperation) {
      return ((WorkflowOperation) op).getAllRecoveryActions();
    } else {
      return new RecoveryAction[0];
    }
  }

  @Override
  public RecoveryAction[] getEnabledRecoveryActions() {
    final Operation op = getCurrentOperation(); 
    
    if (op instanceof WorkflowOperation) {
      return ((WorkflowOperation) op).getEnabledRecoveryActions();
    } else {
      return new RecoveryAction[0];
    }
  }

  @Override
  public void runRecoveryAction(RecoveryAction pAction) {
    final Operation op = getCurrentOperation(); 

    if (op instanceof WorkflowOperation) {
      ((WorkflowOperation) op).runRecoveryAction(pAction);
    } else {
      // Nothing runs and no state changes, so the caller stays waiting on the sequence as before.
      LOGGER.error("Trying to run a recovery action (%s) while none is available; skipped", pAction);
    }
  }

}
