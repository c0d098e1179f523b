/*
 * Declares the RM drawer back end: inserted and retracted states, pressure-based versions of both,
 * the four raw switches, a two-valued DrawerState, and insert and retract commands that can be set
 * and read back.
 */
package com.syvetia.pts.bms.ans.api;

public interface RMDrawerBackEnd  extends SetupBackEnd {
  String IN_LIMIT_SWITCH_PROPERTY = "inLimitSwitch";
  String OUT_LIMIT_SWITCH_PROPERTY = "outLimitSwitch";
  String IN_PRESSURE_SWITCH_PROPERTY = "inPressureSwitch";
  String OUT_PRESSURE_SWITCH_PROPERTY = "outPressureSwitch";
  String INSERT_CMD_PROPERTY = "insertCmd";
  String RETRACT_CMD_PROPERTY = "retractCmd";

  enum DrawerState {
    IN, OUT
  }

  boolean isInserted();

  boolean isRetracted();

  boolean isPressureInserted();

  boolean isPressureRetracted();

  boolean isInLimitSwitch();

  boolean isOutLimitSwitch();

  boolean isInPressureSwitch();

  boolean isOutPressureSwitch();

  DrawerState getState();

  boolean isInsertCmd();

  void setInsertCmd(boolean pInsert);

  boolean isRetractCmd();

  void setRetractCmd(boolean pRetract);
}
