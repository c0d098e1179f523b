/*
 * Runs a state machine over NozzleState values in which each state drives one WorkflowOperation,
 * built through a static state-to-factory map. The controller listens to four back-ends. Once all
 * of them report setup, it seeds the vacuum lock params from the lock commands, reads the hardware
 * into a stable state and enters the machine there. Each time slice updates the current operation.
 * When that operation publishes a non-null return value, the inner listener calls setState, which
 * clears the sequence params, refreshes the switch flags and starts the next operation. Switch
 * requests only set sequence params exposed through public getters. Recovery actions and user
 * confirmations are forwarded to the current operation.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.icomp.core.component.ComponentMethod;
import com.syvetia.icomp.core.component.ProxyPropertyChange;
import com.syvetia.icomp.core.event.TimeEvent;
import com.syvetia.icomp.core.util.Assert;
import com.syvetia.icomp.core.util.Logger;
import com.syvetia.icomp.devices.AbstractDeviceComponent;
import com.syvetia.icomp.devices.Device;
import com.syvetia.pts.bms.ans.api.AutoNozzleSwitcher;
import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.NozzleState;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;
import com.syvetia.pts.bms.ans.impl.operations.Failure;
import com.syvetia.pts.bms.ans.impl.operations.Operation;
import com.syvetia.pts.bms.ans.impl.operations.OperationFactory;
import com.syvetia.pts.bms.ans.impl.operations.basic.ConfirmVacuumLocksOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.InitializingOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StateDSOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StateFailureOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StatePBSOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StepAOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StepBOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StepCOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StepDOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.StepEOperation;
import com.syvetia.pts.bms.ans.impl.operations.step.WorkflowOperation;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;
import java.util.Map;

/**
 * Every transition goes through setState, which replaces mCurrentOperation. Public state such as
 * state, operation name, switch flags and recovery action names is published through property
 * change events.
 */
public class AutoNozzleSwitcherController extends AbstractDeviceComponent implements AutoNozzleSwitcher {

    /**
     * By the time this body runs, the field initializers have already built the UNINITIALIZED
     * operation and its recovery names. Nothing here starts that operation.
     */
    public AutoNozzleSwitcherController(RMDrawerBackEnd pRMDrawerBackEnd, PBSQuadsBackEnd pPBSQuadsBackEnd,
                                        VacuumBackEnd pVacuumBackEnd, DeviceBackEnd pDeviceBackEnd) {

        mRMDrawerBackEnd = pRMDrawerBackEnd;
        // Registering this object with each back-end lets their "setup" property changes reach the
        // annotated handler below.
        mRMDrawerBackEnd.addPropertyChangeListener(this);

        mPBSQuadsBackEnd = pPBSQuadsBackEnd;
        mPBSQuadsBackEnd.addPropertyChangeListener(this);

        mVacuumBackEnd = pVacuumBackEnd;
        mVacuumBackEnd.addPropertyChangeListener(this);

        mDeviceBackEnd = pDeviceBackEnd;
        mDeviceBackEnd.addPropertyChangeListener(this);

        mState = NozzleState.UNINITIALIZED;

        // ready only once all back-ends are set up
        setDeviceState(Device.State.INITIALIZING);
    }

    /**
     * This handler is called for every "setup" change, so it does nothing until the last of the
     * four back-ends reports setup. The params are seeded before enterStateMachine, so the first
     * operation started already sees them.
     */
    @ProxyPropertyChange("setup")
    private void onBackEndInitialized() {
        if (mRMDrawerBackEnd.isSetup() && mPBSQuadsBackEnd.isSetup() &&
                mVacuumBackEnd.isSetup() && mDeviceBackEnd.isSetup()) {
            setDeviceState(Device.State.READY);
            setAsRequested(true);
            // the params have to be initialized from the back-end values
            setParamStartupValue();
            // at this time, the back-ends have been initialized
            enterStateMachine();
            // Recomputes the switch flags from mState as it stands once the machine has been
            // entered.
            refreshSwitchEnabled(mState);
        }
    }

    /**
     * Keeps at most one pending confirmation. Clearing with null is always accepted. Setting a new
     * one requires the previous one to be cleared first, so setting 'B' while 'A' is pending fails
     * the assertion. Listeners receive the old and new messages, not the operations.
     */
    public void setUserConfirm(ConfirmVacuumLocksOperation pOp) {
        String oldMsg = mUserConfirmOp == null ? null : mUserConfirmOp.getConfirmMessage();
        String newMsg = pOp == null ? null : pOp.getConfirmMessage();
        Assert.isTrue(pOp == null || mUserConfirmOp == null,
                "Asked to confirm '%s', but another user confirmation ('%s') is already present",
                newMsg, oldMsg);
        mUserConfirmOp = pOp;
        firePropertyChange("userConfirmation", oldMsg, newMsg);
    }

    @Override
    public void userConfirm(String pMsg, boolean pIsConfirmed) {
        // A confirmation that arrives with nothing pending is logged and dropped.
        if (mUserConfirmOp == null) {
            getLogger().error("User confirmation for '%s' has been received, none expected", pMsg);
            return;
        }
        String currentMsg = mUserConfirmOp.getConfirmMessage();
        // The answer must carry exactly the pending message, so an answer to an earlier prompt is
        // ignored. pMsg must be non-null.
        if (!pMsg.equals(currentMsg)) {
            getLogger().error("User confirmation for '%s' has been received, expected '%s'", pMsg, currentMsg);
            return;
        }
        // The pending operation is not cleared here. It stays until someone calls
        // setUserConfirm(null).
        mUserConfirmOp.userConfirm(pIsConfirmed);
    }

    /** Returns the nozzle state based on the current status of the machine, or FAILURE if in non-nominal case. */
    public NozzleState currentNozzleState() {
        // A null result means the twelve inputs match no stable state. All twelve are logged so
        // the mismatch can be diagnosed, and FAILURE is returned in their place.
        NozzleState state = getCurrentNozzleState(mRMDrawerBackEnd, mPBSQuadsBackEnd, mVacuumBackEnd, mDeviceBackEnd);
        if (state == null) {
            LOGGER.info("Non-nominal state detected (RM %s, quads %s, pump %b, turbo ok %b, balanced pressures %b, " +
                            "atm. pressure %b, isol. opened %b, isol. closed %b, RM vac. lock %b, SM vac. lock %b, " +
                            "TSS motion %b, gantry ok %b)",
                    mRMDrawerBackEnd.getState(), mPBSQuadsBackEnd.getState(),
                    mVacuumBackEnd.isPrimaryPumpOn(), mVacuumBackEnd.isTurboOk(),
                    mVacuumBackEnd.isPressuresBalanced(), mVacuumBackEnd.isChamberAtmosphericPressure(),
                    mVacuumBackEnd.isIsolationValveOpened(), mVacuumBackEnd.isIsolationValveClosed(),
                    mVacuumBackEnd.isInsertRMVacuumLockCmd(), mVacuumBackEnd.isInsertSMVacuumLockCmd(),
                    mDeviceBackEnd.isTSSMotionEnabled(), mDeviceBackEnd.isGantryAtCorrectPosition());
            return NozzleState.FAILURE;
        }
        return state;
    }

    /**
     * mStartInFailure is one-shot. The first entry after it is set goes to FAILURE and clears the
     * flag, so later entries through reconfigure or reset follow the hardware again. The hardware
     * is still read and logged first either way.
     */
    private void enterStateMachine() {
        NozzleState state = currentNozzleState();
        if (mStartInFailure) {
            mStartInFailure = false;
            state = NozzleState.FAILURE;
        }

        setState(state);
    }

    /** Returns the nozzle state based on the current status of the machine, or null if in non-nominal case. */
    private static NozzleState getCurrentNozzleState(RMDrawerBackEnd pRMDrawerBackEnd,
                                                     PBSQuadsBackEnd pPBSQuadsBackEnd,
                                                     VacuumBackEnd pVacuumBackEnd, DeviceBackEnd pDeviceBackEnd) {
        // A pure read of the back-ends. The retract lock commands are not among the inputs; only
        // the insert commands are.
        return NozzleState.getHighLevelStableState(
                pRMDrawerBackEnd.getState(),
                pPBSQuadsBackEnd.getState(),
                pVacuumBackEnd.isPrimaryPumpOn(),
                pVacuumBackEnd.isTurboOk(),
                pVacuumBackEnd.isPressuresBalanced(),
                pVacuumBackEnd.isChamberAtmosphericPressure(),
                pVacuumBackEnd.isIsolationValveOpened(),
                pVacuumBackEnd.isIsolationValveClosed(),
                pVacuumBackEnd.isInsertRMVacuumLockCmd(),
                pVacuumBackEnd.isInsertSMVacuumLockCmd(),
                pDeviceBackEnd.isTSSMotionEnabled(),
                pDeviceBackEnd.isGantryAtCorrectPosition());
    }

    /**sets params to startup values**/
    private void setParamStartupValue() {
        // A lock counts as retracted only when its retract command is on and its insert command is
        // off, and as inserted only in the opposite case. If both commands are on, or both are
        // off, both flags for that lock end up false.
        mParamVacuumRMLocksRetracted = !mVacuumBackEnd.isInsertRMVacuumLockCmd() &&
                mVacuumBackEnd.isRetractRMVacuumLockCmd();
        mParamVacuumRMLocksInserted = mVacuumBackEnd.isInsertRMVacuumLockCmd() &&
                !mVacuumBackEnd.isRetractRMVacuumLockCmd();
        mParamVacuumSMLocksRetracted = !mVacuumBackEnd.isInsertSMVacuumLockCmd() &&
                mVacuumBackEnd.isRetractSMVacuumLockCmd();
        mParamVacuumSMLocksInserted = mVacuumBackEnd.isInsertSMVacuumLockCmd() &&
                !mVacuumBackEnd.isRetractSMVacuumLockCmd();
    }

    /**
     * The event fires after mState is updated, so listeners that call getState() see the new
     * value.
     */
    private void setStateName(NozzleState pState) {
        NozzleState oldState = mState;
        mState = pState;
        firePropertyChange("state", oldState, pState);
    }

    private void setState(NozzleState pState) {
        setState(pState, null);
    }

    /**
     * A failure reason is only honoured together with FAILURE; with any other state it is logged
     * and dropped. The steps run in this order: clear the sequence params, refresh the switches,
     * publish the state, compare with the hardware, then build and start the next operation.
     */
    private void setState(NozzleState pState, Failure pReason) {
        if (pReason != null && pState != NozzleState.FAILURE) {
            LOGGER.error("A failure reason has been provided when the state machine is not in the failure state (ignored)");
        }
        // Unsetting all params if necessary
        switch (pState) {
            case FAILURE:
            case UNINITIALIZED:
                mParamSequenceDSToPBS = false;
                mParamSequencePBSToDS = false;
                break;
            case DS:
                mParamSequencePBSToDS = false;
                break;
            case PBS:
                mParamSequenceDSToPBS = false;
                break;
        }

        // This must follow the clearing above, because the switch flags depend on both sequence
        // params.
        refreshSwitchEnabled(pState);
        setStateName(pState);
        LOGGER.info("Current nozzle state is " + mState.getName());

        // The hardware comparison below only logs. It never changes the state or the operation.
        NozzleState expectedState = getCurrentNozzleState(mRMDrawerBackEnd, mPBSQuadsBackEnd,
                mVacuumBackEnd, mDeviceBackEnd);
        // 'Fixed' room: "StepC" is accepted as the current state
        if (NozzleState.StepC.equals(expectedState) && "fixed".equals(mDeviceBackEnd.getRoomType())) {
            expectedState = mState;
        }

        // FAILURE and UNINITIALIZED are exempt. A null expected state, meaning no stable hardware
        // state, also counts as a mismatch and triggers the warning.
        if (mState != NozzleState.FAILURE && mState != NozzleState.UNINITIALIZED && !mState.equals(expectedState)) {
            LOGGER.warn("State machine is in state " + mState + ", but current nozzle configuration is " +
                    expectedState + ".  This might be normal if this has been requested explicitly");
        }

        WorkflowOperation nextOp;
        // Only a failure that carries a reason builds StateFailureOperation directly with that
        // reason. A failure without a reason goes through the map factory like every other state.
        if (pReason != null && pState == NozzleState.FAILURE) {
            nextOp = new StateFailureOperation(this, pReason);
        } else {
            nextOp = createOperation(mState);
        }
        setCurrentOperation(nextOp);
    }

    @Override
    public NozzleState getState() {
        return mState;
    }

    @Override
    public String getOperationName() {
        return mOperationName;
    }

    /**
     * The info log and the event both carry the new name; the old name goes only into the event.
     */
    private void setOperationName(String pOperationName) {
        String oldName = mOperationName;
        LOGGER.info("Current operation name is: '" + pOperationName + '\'');
        mOperationName = pOperationName;
        firePropertyChange("operationName", oldName, pOperationName);
    }

    /**
     * Delegates to the verifier built with this controller during field initialization.
     */
    public Failure verifyInputData() {
        return mValidityVerifier.verify();
    }

    @Override
    public String[] getAllRecoveryActionNames() {
        return mAllRecoveryActionNames;
    }

    @Override
    public String[] getEnabledRecoveryActionNames() {
        return mEnabledRecoveryActionNames;
    }

    /**
     * Both arrays are rebuilt from the current operation. When no action is enabled, the 'all'
     * list is forced empty; for example, enabled [] gives all [], even if the operation defines
     * actions. This is what makes isReconfigureEnabled false in that case.
     */
    private void onEnabledRecoveryActionsChanged() {
        String[] previousEnabled = mEnabledRecoveryActionNames;
        String[] previousAll = mAllRecoveryActionNames;

        mEnabledRecoveryActionNames = actionsToNames(mCurrentOperation.getEnabledRecoveryActions());
        // No enabled action => empty 'all' list
        mAllRecoveryActionNames = mEnabledRecoveryActionNames.length == 0 ? new String[0] :
                actionsToNames(mCurrentOperation.getAllRecoveryActions());

        // Property events
        firePropertyChange("enabledRecoveryActionNames", (Object) previousEnabled, (Object) mEnabledRecoveryActionNames);
        // The Object casts pick the Object overload of firePropertyChange for the array values.
        firePropertyChange("allRecoveryActionNames", (Object) previousAll, (Object) mAllRecoveryActionNames);
    }

    /**
     * Keeps the order of the actions. An empty input gives an empty array.
     */
    private static String[] actionsToNames(WorkflowOperation.RecoveryAction[] pActions) {
        String[] names = new String[pActions.length];
        for (int i = 0; i < pActions.length; i++) {
            names[i] = pActions[i].name();
        }
        return names;
    }

    /**
     * Only enabled actions are matched, by exact name, and the first match runs. A known action
     * that is currently disabled is rejected the same way as an unknown one.
     */
    @Override
    public void runRecoveryAction(String pActionName) {
        LOGGER.info("Request to run recovery action '" + pActionName + '\'');
        for (WorkflowOperation.RecoveryAction a : mCurrentOperation.getEnabledRecoveryActions()) {
            if (pActionName.equals(a.name())) {
                mCurrentOperation.runRecoveryAction(a);
                return;
            }
        }
        LOGGER.error("The selected action (" + pActionName + ") is not available; skipped");
    }

    @Override
    @ComponentMethod
    public void switchToPBS() {
        // Does nothing when the switch is disabled. Setting the request makes the shared main
        // condition false, so both switch flags drop at once. For example, in DS, PBS is enabled
        // before the call, and both PBS and DS are disabled after it.
        if (isSwitchToPBSEnabled()) {
            mParamSequenceDSToPBS = true;
            refreshSwitchEnabled(mState);
        }
    }

    @Override
    public boolean isSwitchToPBSEnabled() {
        return mSwitchToPBSEnabled;
    }

    /**
     * This takes the new state as a parameter because setState calls it before mState is updated.
     * With no request pending, both switches are enabled in StepA to StepE. In PBS only DS is
     * enabled, and in DS only PBS. FAILURE and UNINITIALIZED disable both.
     */
    private void refreshSwitchEnabled(NozzleState pNewState) {

        // Switch to PBS
        boolean oldPBS = mSwitchToPBSEnabled;
        boolean mainCondition = !mParamSequenceDSToPBS && !mParamSequencePBSToDS &&
                pNewState != NozzleState.FAILURE && pNewState != NozzleState.UNINITIALIZED;
        mSwitchToPBSEnabled = mainCondition && pNewState != NozzleState.PBS;
        firePropertyChange("switchToPBSEnabled", oldPBS, mSwitchToPBSEnabled);

        // Switch to DS
        boolean oldDS = mSwitchToDSEnabled;
        mSwitchToDSEnabled = mainCondition && pNewState != NozzleState.DS;
        firePropertyChange("switchToDSEnabled", oldDS, mSwitchToDSEnabled);
    }

    @Override
    @ComponentMethod
    public void switchToDS() {
        // Mirrors switchToPBS: the PBS-to-DS request is set only while enabled, and it disables
        // both switches.
        if (isSwitchToDSEnabled()) {
            mParamSequencePBSToDS = true;
            refreshSwitchEnabled(mState);
        }
    }

    @Override
    public boolean isSwitchToDSEnabled() {
        return mSwitchToDSEnabled;
    }

    @Override
    public void reconfigure() {
        // Re-reads the hardware and restarts the machine from it. isReconfigureEnabled is not
        // checked here.
        enterStateMachine();
    }

    @Override
    public boolean isReconfigureEnabled() {
        // True only in FAILURE while the failure operation offers at least one enabled recovery
        // action.
        return mState == NozzleState.FAILURE && getEnabledRecoveryActionNames().length > 0;
    }

    public long getMaxDurationDrawer() {
        return mMaxDurationDrawer;
    }

    public void setMaxDurationDrawer(long pDuration) {
        // Every maxDuration setter, and setPumpDuration, rejects zero and negative values.
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationDrawer = pDuration;
    }

    public long getMaxDurationOpenIsv() {
        return mMaxDurationOpenIsv;
    }

    public void setMaxDurationOpenIsv(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationOpenIsv = pDuration;
    }

    public long getMaxDurationVenting() {
        return mMaxDurationVenting;
    }

    public void setMaxDurationVenting(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationVenting = pDuration;
    }

    public long getMaxDurationCloseIsv() {
        return mMaxDurationCloseIsv;
    }

    public void setMaxDurationCloseIsv(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationCloseIsv = pDuration;
    }

    public long getMaxDurationLock() {
        return mMaxDurationLock;
    }

    public void setMaxDurationLock(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationLock = pDuration;
    }

    public long getMaxDurationQuads() {
        return mMaxDurationQuads;
    }

    public void setMaxDurationQuads(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationQuads = pDuration;
    }

    public long getMaxDurationPump() {
        return mMaxDurationPump;
    }

    public void setMaxDurationPump(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationPump = pDuration;
    }

    public long getPumpDuration() {
        return mPumpDuration;
    }

    public void setPumpDuration(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mPumpDuration = pDuration;
    }

    public void setDurationConfirmRMLimitSwitch(long pDuration) {
        // The four confirm-duration setters accept zero, unlike the other duration setters, even
        // though their message says 'positive'.
        Assert.isTrue(pDuration >= 0, "Duration must be positive (is %d)", pDuration);
        mDurationConfirmRMLimitSwitch = pDuration;
    }

    public long getDurationConfirmRMLimitSwitch() {
        return mDurationConfirmRMLimitSwitch;
    }

    public void setDurationConfirmQuadsLimitSwitch(long pDuration) {
        Assert.isTrue(pDuration >= 0, "Duration must be positive (is %d)", pDuration);
        mDurationConfirmQuadsLimitSwitch = pDuration;
    }

    public long getDurationConfirmQuadsLimitSwitch() {
        return mDurationConfirmQuadsLimitSwitch;
    }

    public void setDurationConfirmQuadsUnlock(long pDuration) {
        Assert.isTrue(pDuration >= 0, "Duration must be positive (is %d)", pDuration);
        mDurationConfirmQuadsUnlock = pDuration;
    }

    public long getDurationConfirmQuadsUnlock() {
        return mDurationConfirmQuadsUnlock;
    }

    public void setDurationConfirmAtmosphericPressure(long pDuration) {
        Assert.isTrue(pDuration >= 0, "Duration must be positive (is %d)", pDuration);
        mDurationConfirmAtmosphericPressure = pDuration;
    }

    public long getDurationConfirmAtmosphericPressure() {
        return mDurationConfirmAtmosphericPressure;
    }

    public long getDurationWaitInsertVacuumLock() {
        return mDurationWaitInsertVacuumLock;
    }

    public void setDurationWaitInsertVacuumLock(long pDuration) {
        // The wait-duration setters, like the max durations, require a strictly positive value.
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mDurationWaitInsertVacuumLock = pDuration;
    }

    public long getDurationWaitRetractVacuumLock() {
        return mDurationWaitRetractVacuumLock;
    }

    public void setDurationWaitRetractVacuumLock(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mDurationWaitRetractVacuumLock = pDuration;
    }

    public long getDurationWaitCloseVentingValve() {
        return mDurationWaitCloseVentingValve;
    }

    public void setDurationWaitCloseVentingValve(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mDurationWaitCloseVentingValve = pDuration;
    }

    public long getMaxDurationVacuumDS() {
        return mMaxDurationVacuumDS;
    }

    public void setMaxDurationVacuumDS(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationVacuumDS = pDuration;
    }

    public long getMaxDurationVacuumPBS() {
        return mMaxDurationVacuumPBS;
    }

    public void setMaxDurationVacuumPBS(long pDuration) {
        Assert.isTrue(pDuration > 0, "Duration must be positive (is %d)", pDuration);
        mMaxDurationVacuumPBS = pDuration;
    }

    /**
     * Takes effect only at the next enterStateMachine, and only once.
     */
    public void setStartInFailure(boolean pStartInFailure) {
        mStartInFailure = pStartInFailure;
    }

    //-----------
    // Operations
    //-----------

    private void setCurrentOperation(WorkflowOperation pOp) {
        // The listener is detached from the old operation first, so late events from it cannot
        // drive the state. It is attached to the new operation before start(), so events fired
        // during start are caught. Recovery names and the operation name are published before the
        // operation starts.
        mCurrentOperation.removePropertyChangeListener(mCurrentOperationListener);
        mCurrentOperation = pOp;
        mCurrentOperation.addPropertyChangeListener(mCurrentOperationListener);
        onEnabledRecoveryActionsChanged();
        setOperationName(mCurrentOperation.getName());
        mCurrentOperation.start();
    }

    @Override
    protected void processTime(TimeEvent pTimeSlice) {
        // Advances the current operation by one update per time slice. Completion arrives through
        // the listener's "returnValue" event, not through this call.
        if (mCurrentOperation != null) {
            mCurrentOperation.update();
        }
    }

    /**
     * True only when both the RM and SM retracted params are set.
     */
    public boolean isVacuumLocksRetracted() {
        return mParamVacuumRMLocksRetracted && mParamVacuumSMLocksRetracted;
    }

    public RMDrawerBackEnd getRMDrawerBackEnd() {
        return mRMDrawerBackEnd;
    }

    public PBSQuadsBackEnd getPBSQuadsBackEnd() {
        return mPBSQuadsBackEnd;
    }

    public VacuumBackEnd getVacuumBackEnd() {
        return mVacuumBackEnd;
    }

    public DeviceBackEnd getDeviceBackEnd() {
        return mDeviceBackEnd;
    }

    @ComponentMethod
    @Override
    public void reset() {
        // back to initializing; the state machine restarts from the uninitialized state
        super.reset();
        // The back-ends are already set up and send no new "setup" event: once all four are, the
        // device goes back to READY and re-enters the state machine from the hardware's state.
        setDeviceState(Device.State.INITIALIZING);
        // Goes through setState, so both sequence requests are cleared, the switches are disabled
        // and the initializing operation is started before the machine is re-entered.
        setState(NozzleState.UNINITIALIZED);
        onBackEndInitialized();
    }

    private WorkflowOperation createOperation(NozzleState pState) {
        // Each state passed here needs a factory in the map; a missing entry would make get return
        // null and the create call fail.
        return STATE_TO_OP_FACTORY_MAP.get(pState).create(this);
    }

    public boolean isParamSequenceDSToPBS() {
        return mParamSequenceDSToPBS;
    }

    public boolean isParamSequencePBSToDS() {
        return mParamSequencePBSToDS;
    }

    public boolean isParamVacuumRMLocksRetracted() {
        return mParamVacuumRMLocksRetracted;
    }

    public void setParamVacuumRMLocksRetracted(boolean pParamVacuumRMLocksRetracted) {
        // The local variable with the field's name holds the old value for the change event, while
        // this. writes the field. The three setters below follow the same pattern.
        boolean mParamVacuumRMLocksRetracted = this.mParamVacuumRMLocksRetracted;
        this.mParamVacuumRMLocksRetracted = pParamVacuumRMLocksRetracted;
        firePropertyChange("paramVacuumRMLocksRetracted", mParamVacuumRMLocksRetracted, pParamVacuumRMLocksRetracted);
    }

    public boolean isParamVacuumSMLocksRetracted() {
        return mParamVacuumSMLocksRetracted;
    }

    public void setParamVacuumSMLocksRetracted(boolean pParamVacuumSMLocksRetracted) {
        boolean mParamVacuumSMLocksRetracted = this.mParamVacuumSMLocksRetracted;
        this.mParamVacuumSMLocksRetracted = pParamVacuumSMLocksRetracted;
        firePropertyChange("paramVacuumSMLocksRetracted", mParamVacuumSMLocksRetracted, pParamVacuumSMLocksRetracted);
    }

    public boolean isParamVacuumRMLocksInserted() {
        return mParamVacuumRMLocksInserted;
    }

    public void setParamVacuumRMLocksInserted(boolean pParamVacuumRMLocksInserted) {
        boolean mParamVacuumRMLocksInserted = this.mParamVacuumRMLocksInserted;
        this.mParamVacuumRMLocksInserted = pParamVacuumRMLocksInserted;
        firePropertyChange("paramVacuumRMLocksInserted", mParamVacuumRMLocksInserted, pParamVacuumRMLocksInserted);
    }

    public boolean isParamVacuumSMLocksInserted() {
        return mParamVacuumSMLocksInserted;
    }

    public void setParamVacuumSMLocksInserted(boolean pParamVacuumSMLocksInserted) {
        boolean mParamVacuumSMLocksInserted = this.mParamVacuumSMLocksInserted;
        this.mParamVacuumSMLocksInserted = pParamVacuumSMLocksInserted;
        firePropertyChange("paramVacuumSMLocksInserted", mParamVacuumSMLocksInserted, pParamVacuumSMLocksInserted);
    }

    /**
     * Used for state-machine logging. userConfirm logs through getLogger() instead.
     */
    public static final Logger LOGGER = Logger.getLogger(AutoNozzleSwitcherController.class);

    private final RMDrawerBackEnd mRMDrawerBackEnd;
    private final PBSQuadsBackEnd mPBSQuadsBackEnd;
    private final VacuumBackEnd mVacuumBackEnd;
    private final DeviceBackEnd mDeviceBackEnd;
    /**
     * Filled once in the static block. Static initialization finishes before any instance exists,
     * so the instance field initializers can safely use it.
     */
    private static final Map<NozzleState, OperationFactory<? extends WorkflowOperation>> STATE_TO_OP_FACTORY_MAP;

    // Auto Nozzle Config params

    private long mMaxDurationDrawer;
    /**
     * All durations stay 0 until their setters are called, and the getters return that value until
     * then.
     */
    private long mMaxDurationPump;
    private long mMaxDurationVacuumDS;
    private long mMaxDurationVacuumPBS;
    private long mMaxDurationOpenIsv;
    private long mMaxDurationCloseIsv;
    private long mMaxDurationVenting;
    private long mMaxDurationLock;
    private long mMaxDurationQuads;
    private long mPumpDuration;
    private long mDurationConfirmRMLimitSwitch;
    private long mDurationConfirmQuadsLimitSwitch;
    private long mDurationConfirmQuadsUnlock;
    private long mDurationConfirmAtmosphericPressure;
    private long mDurationWaitInsertVacuumLock;
    private long mDurationWaitRetractVacuumLock;
    private long mDurationWaitCloseVentingValve;

    // Vacuum Locks Params
    private boolean mParamVacuumRMLocksRetracted;
    /**
     * The four lock flags are reseeded from the lock commands each time all back-ends are found
     * set up. Otherwise they change only through their public setters.
     */
    private boolean mParamVacuumSMLocksRetracted;
    private boolean mParamVacuumRMLocksInserted;
    private boolean mParamVacuumSMLocksInserted;

    // state transition params
    private boolean mParamSequenceDSToPBS = false;
    /**
     * The switch methods set these requests. setState clears them on reaching the target state, or
     * on FAILURE or UNINITIALIZED.
     */
    private boolean mParamSequencePBSToDS = false;
    /**
     * Consumed by the next enterStateMachine.
     */
    private boolean mStartInFailure = false;


    private static final NozzleState INITIAL_STATE = NozzleState.UNINITIALIZED;
    private DataValidityVerifier mValidityVerifier = new DataValidityVerifier(this);
    /**
     * Instance initializers run in textual order and before the constructor body assigns the
     * back-ends. The recovery names and operation name below are derived from this operation, so
     * they must stay after it.
     */
    private WorkflowOperation mCurrentOperation = createOperation(INITIAL_STATE);
    /**
     * One listener instance is moved from each operation to the next by setCurrentOperation.
     */
    private final OperationListener mCurrentOperationListener = new OperationListener();
    private String[] mEnabledRecoveryActionNames = actionsToNames(mCurrentOperation.getEnabledRecoveryActions());
    private String[] mAllRecoveryActionNames = mEnabledRecoveryActionNames.length == 0 ? new String[0] :
            actionsToNames(mCurrentOperation.getAllRecoveryActions());
    private NozzleState mState = INITIAL_STATE;
    private String mOperationName = mCurrentOperation.getName();
    /**
     * Both switches stay false until the first refreshSwitchEnabled call.
     */
    private boolean mSwitchToDSEnabled = false;
    private boolean mSwitchToPBSEnabled = false;
    /**
     * Null whenever no user confirmation is pending.
     */
    private ConfirmVacuumLocksOperation mUserConfirmOp;

    static {
        // Nine states are mapped, and each maps to the factory of its own operation class.
        STATE_TO_OP_FACTORY_MAP = new EnumMap<>(NozzleState.class);
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.UNINITIALIZED, InitializingOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.FAILURE, StateFailureOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.PBS, StatePBSOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.StepA, StepAOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.StepB, StepBOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.StepC, StepCOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.StepD, StepDOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.StepE, StepEOperation.factory());
        STATE_TO_OP_FACTORY_MAP.put(NozzleState.DS, StateDSOperation.factory());
    }

    // -----------------------
    // Inner classes
    // -----------------------

    private class OperationListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent pEvt) {
            // Only three property names are handled; any other event from the operation is
            // ignored.
            switch (pEvt.getPropertyName()) {
                case "name":
                    setOperationName((String) pEvt.getNewValue());
                    break;
                case "returnValue":
                    // A null return value means the operation is not done yet
                    if (pEvt.getNewValue() == null) {
                        return;
                    }
                    // The result is read from the operation itself rather than from the event
                    // value. FAILURE moves to the failure state with the operation's reason, and
                    // any other non-null value moves to the state the operation names.
                    if (mCurrentOperation.returnValue() == Operation.ReturnValue.FAILURE) {
                        LOGGER.warn("The operation '" + mCurrentOperation.getName() + "' failed");
                        setState(NozzleState.FAILURE, mCurrentOperation.failureReason());
                    } else {
                        NozzleState nextState = mCurrentOperation.getNextState();
                        // A successful operation can still name FAILURE. No reason is passed in
                        // that case, so the failure operation comes from the factory.
                        if (nextState == NozzleState.FAILURE) {
                            LOGGER.warn("Switching to FAILURE state while last operation succeeded");
                        }
                        setState(nextState);
                    }
                    break;
                case "recoveryActions":
                    // Republishes both recovery action lists whenever the operation changes its
                    // actions.
                    onEnabledRecoveryActionsChanged();
                    break;
            }
        }
    }
}
