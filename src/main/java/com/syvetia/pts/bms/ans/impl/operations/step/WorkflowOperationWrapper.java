package com.syvetia.pts.bms.ans.impl.operations.step;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.operations.AbstractOperation;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.step.action.DefaultRecoveryAction;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.springframework.util.Assert;

/**
 * Class wrapping an operation, providing basic meta-information about recovery actions.
 */
public class WorkflowOperationWrapper extends AbstractOperation implements WorkflowOperation {
  
  /**
   * Wrapped operation, providing the business logic (implementing Operation interface).
   */
  protected final Operation mWrappedOperation;
  /**
   * Set only while a recovery operation is running, and cleared when it terminates. update()
   * forwards to it while non-null.
   */
  private Operation mRecoveryOperation;
  
  /**
   * Reported by getNextState() once a return value exists. It starts as the constructor's state
   * and is replaced on critical failure or when a recovery action completes.
   */
  private NozzleState mNextState;
  
  /**
   * Never null, so getEnabledRecoveryActions() and the Arrays.equals comparison in
   * setRecoveryActions do not need null checks.
   */
  private RecoveryAction[] mEnabledRecoveryActions = new RecoveryAction[0];
  private RecoveryAction[] mAllRecoveryActions = new RecoveryAction[0];

  /**
   * While true, every update() recomputes the enabled actions, so actions whose isEnabled()
   * depends on the live state are shown or auto-run as soon as they change.
   */
  private boolean mUpdateRecoveryActions = false;
  
  /**
   * Constructor. 
   * @param pOperation Wrapped operation
   * @param pNextState State in which the FSM should proceed
   * @param pActions List of possible recovery actions when something goes wrong
   */
  public WorkflowOperationWrapper(Operation pOperation, NozzleState pNextState, RecoveryAction... pActions) {
    // The delegated constructor registers the listener on the wrapped operation. The action list
    // is assigned afterwards, before start, so the listener sees the final array.
    this(pOperation, pNextState);
    Assert.isTrue(pActions != null);
    mAllRecoveryActions = pActions;
  }
  
  /**
   * Constructor.
   * Alternative constructor, without a specified list of recovery actions.
   * @param pOperation Wrapped operation
   * @param pNextState State in which the FSM should proceed
   */
  public WorkflowOperationWrapper(Operation pOperation, NozzleState pNextState) {
    // The initial name and controller are taken from the wrapped operation; the name is kept in
    // sync later through the "name" events.
    super(pOperation.getName(), pOperation.controller());
    Assert.isTrue(pNextState != null);
    
    mWrappedOperation= pOperation;
    mNextState = pNextState;
    
    // This listener turns the wrapped operation's termination into this wrapper's result or into a
    // recovery prompt. It removes itself so that it reacts to one termination only.
    mWrappedOperation.addPropertyChangeListener(new PropertyChangeListener() {
      @Override
      public void propertyChange(PropertyChangeEvent pEvt) {
        final String propertyName = pEvt.getPropertyName();
        
        if ("name".equals(propertyName)) {
          setName((String) pEvt.getNewValue());
        } else if ("returnValue".equals(propertyName)) {
          // wrapped operation is terminated
          // remove this listener and report to the parent
          mWrappedOperation.removePropertyChangeListener(this);
          if (pEvt.getNewValue() == ReturnValue.SUCCESS) {
            setReturnValueSuccess();
          } else {
            // If the failure is not critical and no actions were configured, the wrapper ends in
            // FAILURE with the original reason. A DefaultRecoveryAction built from a failure has
            // no factory and FAILURE as next state.
            final Failure failure = mWrappedOperation.failureReason();
            // failed, depend on the critical state of the failure to determine which action to take
            if (Failure.isCriticalFailure(failure)) {
              // critical failure will bring the controller to FAILURE
              mNextState = NozzleState.FAILURE;
              setReturnValueFailure(failure);
            } else if (mAllRecoveryActions.length == 0) {
              // no recovery action available: fail with the original reason
              runRecoveryAction(new DefaultRecoveryAction(null, failure, null));
            } else {
              // this is a recoverable situation
              // setting the flag will call "updateRecoveryAction"
              setShowRecoveryActions(true);
            }
          }
        }
      }
    });
  }

  
  /**
   * Unlike the three-argument constructor, this setter rejects an empty array as well as null.
   */
  public void setAllRecoveryActions(RecoveryAction[] pActions) {
    Assert.isTrue(pActions != null);
    Assert.isTrue(pActions.length != 0);
    mAllRecoveryActions = pActions;
  }
  
  @Override
  public RecoveryAction[] getAllRecoveryActions() {
    return mAllRecoveryActions;
  }
  
  @Override
  public RecoveryAction[] getEnabledRecoveryActions() {
    return mEnabledRecoveryActions;
  }

  /**
   * The filtering is repeated on every call because isEnabled() may change at runtime. The
   * relative order of mAllRecoveryActions is kept.
   */
  protected RecoveryAction[] computeRecoveryActions() {
    final List<RecoveryAction> actions = new LinkedList<RecoveryAction>();
    for (RecoveryAction action: mAllRecoveryActions) {
      if (action.isEnabled()) {
        actions.add(action);
      }
    }
    return actions.toArray(new RecoveryAction[actions.size()]);
  }

  @Override
  protected void onStart() {
    // start the wrapped operation immediately
    mWrappedOperation.start();
  }
  
  @Override
  public NozzleState getNextState() {
    // Calling this before the operation has terminated is a contract violation.
    Assert.isTrue(returnValue() != null);
    return mNextState;
  }

  private void setRecoveryActions(RecoveryAction[] pActions) {
    Assert.isTrue(pActions != null);

    final RecoveryAction[] oldActions = mEnabledRecoveryActions;
    // The event is fired only when the content differs, so the per-update recomputation does not
    // flood listeners. Element equality follows the actions' equals.
    if (!Arrays.equals(pActions, oldActions)) {
      mEnabledRecoveryActions = pActions;
      mPropertyChangeSupport.firePropertyChange("recoveryActions", oldActions, pActions);
    }
  }
  
  /**
   * When false, any listed actions are cleared immediately so that none can be picked while a
   * choice is being executed.
   */
  private void setShowRecoveryActions(boolean pShow) {
    mUpdateRecoveryActions = pShow;
    if (pShow) {
      updateRecoveryActions();
    } else {
      setRecoveryActions(new RecoveryAction[0]);
    }
  }
  
  private void updateRecoveryActions() {
    final RecoveryAction[] actions = computeRecoveryActions();
    
    // A single enabled action without a name is treated as automatic and run at once instead of
    // being offered, for example new DefaultRecoveryAction(state).
    if ((actions.length == 1) && (actions[0].name() == null)) {
      runRecoveryAction(actions[0]);
    } else {
      setRecoveryActions(actions);
    }
  }
    
  @Override
  public void runRecoveryAction(RecoveryAction pAction) {
    // runs and wait for an operation 
    final OperationFactory<?> factory = pAction.operationFactory();
    
    // The check is done before any state change, so a disabled action leaves the offered actions
    // and the flag untouched.
    if (!pAction.isEnabled()) {
      LOGGER.warn("Trying to run a disabled operation (%s), skipped", pAction.name());
      return;
    }
    
    if (factory != null) {
      // Actions are hidden and periodic recomputation stops while the recovery operation runs,
      // otherwise update() could auto-run another action in parallel.
      setShowRecoveryActions(false);
      
      mRecoveryOperation = factory.create(controller());
      
      mRecoveryOperation.addPropertyChangeListener(new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent pEvt) {
          final String propertyName = pEvt.getPropertyName();
          
          if ("name".equals(propertyName)) {
            setName((String) pEvt.getNewValue());
          } else if ("returnValue".equals(propertyName)) {
            // recover operation is terminated
            // remove this listener and report to the parent
            mRecoveryOperation.removePropertyChangeListener(this);
            
            // The failure reason is read before the field is nulled; the reference is no longer
            // reachable afterwards.
            final Failure recoveryActionFailure = mRecoveryOperation.failureReason();
            mRecoveryOperation = null;
            if (pEvt.getNewValue() == ReturnValue.SUCCESS) {
              // back to the original operation, show its name
              setName(mWrappedOperation.getName());

              // A successful recovery with no next state, such as a plain corrective operation,
              // brings the user back to the choice of actions instead of finishing the step.
              if (pAction.nextState() != null) {
                // reached the next state
                mNextState = pAction.nextState();
                setReturnValueSuccess();
              } else {
                setShowRecoveryActions(true);
              }
            } else {
              // failed, depend on the critical state of the failure to determine which action to take
              if (Failure.isCriticalFailure(recoveryActionFailure)) {
                // critical failure will bring the FSM to FAILURE
                mNextState = NozzleState.FAILURE;
                setReturnValueFailure(recoveryActionFailure);
              } else {
                // A non-critical recovery failure restores the wrapped operation's name and offers
                // the actions again.
                setName(mWrappedOperation.getName());
                setShowRecoveryActions(true);
              }
            }
          }
        }
      });

      // The name and listener are set up before start so that a synchronous termination during
      // start() is still observed.
      setName(mRecoveryOperation.getName());
      mRecoveryOperation.start();
    } else {
      // immediate action
      setShowRecoveryActions(false);
      
      // A factoryless action with a null next state leaves getNextState() returning null after
      // success.
      mNextState = pAction.nextState();

      if (mNextState == NozzleState.FAILURE) {
        setReturnValueFailure(pAction.failureReason());
      } else {
        setReturnValueSuccess();
      }
    }
  }
  
  /**
   * Get the wrapped operation.
   * @return Wrapped operation
   */
  public Operation getWrappedOperation() {
    return mWrappedOperation;
  }
  
  @Override
  public void update() {
    // The wrapped operation is still updated after it terminated; no termination guard is applied
    // here.
    mWrappedOperation.update();
    
    if (mRecoveryOperation != null) {
      mRecoveryOperation.update();
    }

    if (mUpdateRecoveryActions) {
      updateRecoveryActions();
    }
  }

}
