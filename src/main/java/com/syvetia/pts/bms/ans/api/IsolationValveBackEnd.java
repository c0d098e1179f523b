/*
 * Declares an isolation valve back end: opened and closed states, the two raw limit switches, and
 * an open command that can be set and read back.
 */
package com.syvetia.pts.bms.ans.api;

public interface IsolationValveBackEnd extends SetupBackEnd {
  String ISOLATION_VALVE_OPENED_LIMIT_SWITCH_PROPERTY = "isolationValveOpenedLimitSwitch";
  String ISOLATION_VALVE_CLOSED_LIMIT_SWITCH_PROPERTY = "isolationValveClosedLimitSwitch";
  String OPEN_ISOLATION_VALVE_CMD_PROPERTY = "openIsolationValveCmd";

  /**
   * Opened and closed are separate booleans; NozzleState.getHighLevelStableState matches no state
   * when the two flags it is given are equal.
   */
  boolean isIsolationValveOpened();

  boolean isIsolationValveClosed();

  boolean isIsolationValveOpenedLimitSwitch();

  boolean isIsolationValveClosedLimitSwitch();

  boolean isOpenIsolationValveCmd();

  void setOpenIsolationValveCmd(boolean pOpen);
}
