package com.syvetia.pts.bms.ans.impl.operations.step.action;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.step.WorkflowOperation;

import org.springframework.util.Assert;

/**
 * Default implementation of a recovery action.
 */
public class DefaultRecoveryAction implements WorkflowOperation.RecoveryAction {

  /**
   * Null for the failure constructor and for the shortcut constructor. Subclasses that call
   * operation() require it to be non-null.
   */
  private final WorkflowOperation mOperation;
  private final String mName;
  private final NozzleState mNextState;
  private final OperationFactory<?> mFactory;

  /**
   * Only the failure constructor sets this field, and it is then paired with the FAILURE next
   * state.
   */
  private final Failure mFailureReason;
  
  /**
   * List of action IDs. 
   */
  public static enum ActionId {
    /**
     * Resume: continue with the operation.
     */
    RESUME("Resume"),
    /**
     * Back-step: repeat the previous operation.
     */
    BACKWARD_STEP("Repeat previous operation"),
    /**
     * Forward-step: retry the next operation.
     */
    FORWARD_STEP("Retry next operation"),
    /**
     * Abort the sequence.
     */
    ABORT_SEQ("Abort");
    
    private final String mName;
    
    private ActionId(String pName) {
      mName = pName;
    }
    
    @Override
    public String toString() {
      return mName;
    }
  }
  
  /**
   * Constructor.
   * @param pOp Parent operation
   * @param pName Name of the recovery action
   * @param pState Next state of the controller
   * @param pFactory Factory to instantiate and run a new action. If <code>null</code>, will switch to the next state immediately.
   */
  public DefaultRecoveryAction(WorkflowOperation pOp, String pName, NozzleState pState, OperationFactory<?> pFactory) {
    mName = pName;
    mNextState = pState;
    mFactory = pFactory;
    mFailureReason = null;
    mOperation = pOp;
  }
  
  /**
   * Constructor.
   * @param pOp Parent operation
   * @param pId ID of the recovery action
   * @param pState Next state of the controller
   * @param pFactory Factory to instantiate and run an action. If <code>null</code>, will switch to the next state immediately. May be <code>null</code>.
   */
  public DefaultRecoveryAction(WorkflowOperation pOp, ActionId pId, NozzleState pState, OperationFactory<?> pFactory) {
    // A null id yields a null name. WorkflowOperationWrapper auto-runs a single enabled nameless
    // action.
    this(pOp, pId == null ? null : pId.toString(), pState, pFactory);
  }
  
  /**
   * Constructor.
   * @param pId ID of the recovery action
   * @param pFailureReason Intended failure reason
   * @param pFactory Factory to instantiate and run an action. If <code>null</code>, will switch to the next state immediately.
   */
  public DefaultRecoveryAction(ActionId pId, Failure pFailureReason, OperationFactory<?> pFactory) {
    // The next state is always FAILURE here, so a factoryless action of this kind ends the
    // operation with pFailureReason.
    mOperation = null;
    mName = pId == null ? null : pId.toString();
    mNextState = NozzleState.FAILURE;
    mFactory = pFactory;
    mFailureReason = pFailureReason;
  }

  /**
   * Constructor.
   * Shortcut for recovery actions transitioning automatically to the next state.
   * @param pState Next state
   */
  public DefaultRecoveryAction(NozzleState pState) {
    // A nameless, factoryless action that jumps straight to pState. The null check runs only after
    // delegation.
    this(null, (ActionId) null, pState, null);
    Assert.isTrue(pState != null);
  }
  
  @Override
  public String name() {
    return mName;
  }

  @Override
  public NozzleState nextState() {
    return mNextState;
  }

  @Override
  public Failure failureReason() {
    return mFailureReason;
  }

  @Override
  public OperationFactory<?> operationFactory() {
    return mFactory;
  }
  
  public WorkflowOperation operation() {
    return mOperation;
  }

  /**
   * The default actions are always enabled. Subclasses override this to gate on runtime
   * prerequisites.
   */
  @Override
  public boolean isEnabled() {
    return true;
  }

  /**
   * Get abort recovery action.
   * @param pFailureReason Failure reason
   * @return Abort recovery action, never <code>null</code>
   */
  public static WorkflowOperation.RecoveryAction getAbortRecoveryAction(Failure pFailureReason) {
    return new DefaultRecoveryAction(DefaultRecoveryAction.ActionId.ABORT_SEQ, pFailureReason, null);
  }
}
