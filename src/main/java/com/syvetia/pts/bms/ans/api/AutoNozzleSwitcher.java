/*
 * Declares the nozzle switcher device. It reports its current NozzleState and operation name,
 * lists all recovery actions and the ones currently enabled, and runs or user-confirms an action
 * given by name. It also offers switchToPBS, switchToDS and reconfigure, each with an enabled
 * query. The string constants are property names for these values, plus four vacuum lock
 * parameters.
 */
package com.syvetia.pts.bms.ans.api;

import com.syvetia.icomp.devices.Device;

public interface AutoNozzleSwitcher extends Device {
  String STATE_PROPERTY = "state";
  String OPERATION_NAME_PROPERTY = "operationName";
  String ENABLED_RECOVERY_ACTIONS_PROPERTY = "enabledRecoveryActionNames";
  String ALL_RECOVERY_ACTIONS_PROPERTY = "allRecoveryActionNames";
  String USER_CONFIRMATION_PROPERTY = "userConfirmation";
  String SWITCH_DS_ENABLED = "switchToDSEnabled";
  String SWITCH_PBS_ENABLED = "switchToPBSEnabled";

  String PARAM_VACUUM_RM_LOCKS_INSERTED = "paramVacuumRMLocksInserted";
  String PARAM_VACUUM_RM_LOCKS_RETRACTED = "paramVacuumRMLocksRetracted";
  String PARAM_VACUUM_SM_LOCKS_INSERTED = "paramVacuumSMLocksInserted";
  String PARAM_VACUUM_SM_LOCKS_RETRACTED = "paramVacuumSMLocksRetracted";

  NozzleState getState();

  String getOperationName();

  String[] getAllRecoveryActionNames();

  String[] getEnabledRecoveryActionNames();

  void userConfirm(String pRecoveryActionName, boolean pIsConfirmed);

  void runRecoveryAction(String pRecoveryActionName);

  void switchToPBS();

  boolean isSwitchToPBSEnabled();

  void switchToDS();

  boolean isSwitchToDSEnabled();

  void reconfigure();

  boolean isReconfigureEnabled();
}
