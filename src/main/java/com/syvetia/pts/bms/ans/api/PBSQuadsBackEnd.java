/*
 * Declares the PBS quads back end: inserted, retracted, locked and unlocked states next to the
 * four raw limit switches, a two-valued QuadsState, and insert, retract, lock and unlock commands
 * that can be set but not read back here.
 */
package com.syvetia.pts.bms.ans.api;

public interface PBSQuadsBackEnd extends SetupBackEnd {
  String IN_LIMIT_SWITCH_PROPERTY = "inLimitSwitch";
  String OUT_LIMIT_SWITCH_PROPERTY = "outLimitSwitch";
  String LOCKED_LIMIT_SWITCH_PROPERTY = "lockedLimitSwitch";
  String UNLOCKED_LIMIT_SWITCH_PROPERTY = "unlockedLimitSwitch";
  String LOCK_CMD_PROPERTY = "lockCmd";
  String UNLOCK_CMD_PROPERTY = "unlockCmd";
  String INSERT_CMD_PROPERTY = "insertCmd";
  String RETRACT_CMD_PROPERTY = "retractCmd";

  /**
   * NozzleState rows hold IN or OUT here, and null in its non-nominal rows.
   */
  enum QuadsState {
    IN, OUT
  }

  boolean isLocked();

  boolean isUnlocked();

  boolean isInserted();

  boolean isRetracted();

  boolean isInLimitSwitch();

  boolean isOutLimitSwitch();

  boolean isLockedLimitSwitch();

  boolean isUnlockedLimitSwitch();

  QuadsState getState();

  void setLockCmd(boolean pLocked);

  void setUnlockCmd(boolean pUnlocked);

  void setInsertCmd(boolean pInserted);

  void setRetractCmd(boolean pRetract);
}
