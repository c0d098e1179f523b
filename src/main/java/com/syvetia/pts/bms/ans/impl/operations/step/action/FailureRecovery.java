/*
 * Builds the list of recovery actions offered when a workflow operation fails: one action for each
 * class in OP_CLASSES, followed by a final "Reconfigure" entry. Each operation action creates new
 * instances of its class by reflection, through the class's constructor that takes the controller.
 * It does this to read the display name, to test prerequisites each time it is asked whether it is
 * enabled, and, through the same factory, to run it. These actions have no next state, so after
 * their operation succeeds the wrapper shows the actions again. Reconfigure has no factory and
 * finishes at once with the controller's current nozzle state.
 */
package com.syvetia.pts.bms.ans.impl.operations.step.action;

import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.impl.AutoNozzleSwitcherController;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.basic.CloseIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.DisableGantryMotionOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.DisableVentingOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.EnableGantryMotionOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.EnableVentingOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.InsertRMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.InsertSMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.LockQuadsOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveDrawerIntoBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveDrawerOutOfBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveQuadsIntoBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.MoveQuadsOutOfBeamOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.OpenIsolationValveOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractRMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.RetractSMVacuumLockOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StartPrimaryPumpOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StartTurboPumpOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StopPrimaryPumpOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.StopTurboPumpOperation;
import com.syvetia.pts.bms.ans.impl.operations.basic.UnlockQuadsOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.WorkflowOperation;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class to compute the recoveries actions when an operation fails.
 */
public final class FailureRecovery {

  private FailureRecovery() {}
  
  private static class OperationRecoverAction extends DefaultRecoveryAction {
    
    public OperationRecoverAction(WorkflowOperation pOp, Class<? extends Operation> pOpClass) {
      // The display name comes from one instance built here with the failed operation's
      // controller. The factory lambda builds a new instance on every call, using whichever
      // controller it receives.
      super(pOp, getOp(pOpClass, pOp.controller()).getName(), null, (pController) -> getOp(pOpClass, pController));
    }
    
    private static Operation getOp(Class<? extends Operation> pOp, AutoNozzleSwitcherController pController) {
      // Any reflection failure, such as a missing public constructor taking the controller or an
      // exception from that constructor, is rethrown unchecked. A bad OP_CLASSES entry therefore
      // already fails while recoveryActions builds the list.
      try {
        return pOp.getConstructor(AutoNozzleSwitcherController.class).newInstance(pController);
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    
    @Override
    public boolean isEnabled() {
      // A throwaway instance is created on every call. The wrapper asks this while filtering
      // enabled actions, which repeats on each update while actions are shown and again just
      // before running one.
      final Operation op = this.operationFactory().create(this.operation().controller());
      return op.isPrerequisiteFulfilled();
    }
  }
  
  /**
   * Compute the recovery actions for a given operation.
   * Enabled/disabled state is computed at runtime.
   * @param pOperation Operation failed 
   * @return List recovery actions for a given operation; never <code>null</code>
   */
  public static WorkflowOperation.RecoveryAction[] recoveryActions(WorkflowOperation pOperation) {
    // create a list of recovery actions
    // that's all possible operations
    final List<WorkflowOperation.RecoveryAction> actions = OP_CLASSES.stream()
      .map((actionOpClazz) -> new OperationRecoverAction(pOperation, actionOpClazz))
      .collect(Collectors.toList());
    
    // add the reconfigure entry 
    actions.add(new ReconfigureAction(pOperation));
    
    // OP_CLASSES order is kept and Reconfigure comes last, so the array is never empty. Because
    // Reconfigure is always enabled and named, the wrapper always lists actions instead of running
    // a single unnamed one automatically.
    return actions.toArray(new WorkflowOperation.RecoveryAction[actions.size()]);
  }
 
  /**
   * Reconfigure operation.
   */
  private static class ReconfigureAction extends DefaultRecoveryAction {
    
    public ReconfigureAction(WorkflowOperation pOp) {
      // With no factory the wrapper treats this as an immediate action, and the null state given
      // here is replaced by the override below.
      super(pOp, "Reconfigure", null, null);
    }
    
    /**
     * The state is read only when the action runs. If the controller is then in FAILURE, the
     * wrapper ends with this action's failure reason, which is null here; otherwise it ends with
     * success.
     */
    @Override
    public NozzleState nextState() {
      // next state, dynamic: the current state of the controller
      return operation().controller().currentNozzleState();
    }
  }
  
  /**
   * List of operations offered as recovery actions, instantiated using reflection.
   */
  public static final List<Class<? extends Operation>> OP_CLASSES = Arrays.asList(
    MoveDrawerOutOfBeamOperation.class,
    MoveDrawerIntoBeamOperation.class,
    MoveQuadsOutOfBeamOperation.class,
    MoveQuadsIntoBeamOperation.class,
    UnlockQuadsOperation.class,
    LockQuadsOperation.class,
    EnableVentingOperation.class,
    DisableVentingOperation.class,
    OpenIsolationValveOperation.class,
    CloseIsolationValveOperation.class,
    StopPrimaryPumpOperation.class,
    StartPrimaryPumpOperation.class,
    StopTurboPumpOperation.class,
    StartTurboPumpOperation.class,
    RetractRMVacuumLockOperation.class,
    InsertRMVacuumLockOperation.class,
    RetractSMVacuumLockOperation.class,
    InsertSMVacuumLockOperation.class,
    EnableGantryMotionOperation.class,
    DisableGantryMotionOperation.class);
}
