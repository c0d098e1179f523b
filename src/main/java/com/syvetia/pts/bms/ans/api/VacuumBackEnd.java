/*
 * Extends the isolation valve back end with the vacuum system. It covers two pressure measures,
 * each also in volts, pressure condition flags, pump and turbo status, and commands for venting,
 * the turbo and primary pumps and the RM and SM vacuum locks. VacuumLockPneumaticSwitches maps
 * switch names to indexes that isVacuumLockPneumaticSwitches takes one at a time.
 */
package com.syvetia.pts.bms.ans.api;

import org.apache.commons.lang.ArrayUtils;

public interface VacuumBackEnd extends IsolationValveBackEnd {

  String TURBO_NO_ERROR_PROPERTY = "turboNoError";
  String PRIMARY_PUMP_ON_PROPERTY = "primaryPumpOn";
  String VACUUM_THRESHOLD1_REACHED_PROPERTY = "vacuumThreshold1Reached";
  String VACUUM_THRESHOLD2_REACHED_PROPERTY = "vacuumThreshold2Reached";
  String AT_ATMOSPHERIC_PRESSURE_SWITCH_PROPERTY = "atAtmosphericPressureSwitch";
  String BELOW_ATMOSPHERIC_PRESSURE_SWITCH_PROPERTY = "belowAtmosphericPressureSwitch";
  String ENABLE_VENTING_VALVE_CMD_PROPERTY = "enableVentingValveCmd";
  String INSERT_RM_VACUUM_LOCK_CMD_PROPERTY = "insertRMVacuumLockCmd";
  String RETRACT_RM_VACUUM_LOCK_CMD_PROPERTY = "retractRMVacuumLockCmd";
  String INSERT_SM_VACUUM_LOCK_CMD_PROPERTY = "insertSMVacuumLockCmd";
  String RETRACT_SM_VACUUM_LOCK_CMD_PROPERTY = "retractSMVacuumLockCmd";
  String TURBO_PUMP_CMD_PROPERTY = "turboPumpCmd";
  String PRIMARY_PUMP_CMD_PROPERTY = "primaryPumpCmd";
  String VACUUM_LEVEL_P1_PROPERTY = "vacuumLevelP1";
  String VACUUM_LEVEL_P2_PROPERTY = "vacuumLevelP2";

  String VACUUM_LOCK_PNEUMATIC_SWITCHES_PROPERTY = "vacuumLockPneumaticSwitches";

  double getPressure1Measure();

  double getPressure1MeasureVolt();

  double getPressure2Measure();

  double getPressure2MeasureVolt();

  boolean isBeamlineNozzlePressureDifference();

  boolean isPressuresBalanced();

  boolean isChamberAtmosphericPressure();

  boolean isAtAtmosphericPressureSwitch();

  boolean isBelowAtmosphericPressureSwitch();

  boolean isTurboOk();

  boolean isLowPressureTurbo();

  boolean isPrimaryPumpOn();

  boolean isVacuumThreshold1Reached();

  boolean isVacuumThreshold2Reached();

  boolean isEnableVentingValveCmd();

  void setEnableVentingValveCmd(boolean pEnableVentingValve);

  boolean isInsertRMVacuumLockCmd();

  void setInsertRMVacuumLockCmd(boolean pInsertRMVacuumLock);

  boolean isRetractRMVacuumLockCmd();

  void setRetractRMVacuumLockCmd(boolean pRetractRMVacuumLock);

  boolean isInsertSMVacuumLockCmd();

  void setInsertSMVacuumLockCmd(boolean pInsertSMVacuumLock);

  boolean isRetractSMVacuumLockCmd();

  void setRetractSMVacuumLockCmd(boolean pRetractSMVacuumLock);

  boolean isTurboPumpCmd();

  void setTurboPumpCmd(boolean pTurboPumpOn);

  /**
   * Unlike the turbo command, the primary pump command has no matching getter in this interface.
   */
  void setPrimaryPumpCmd(boolean pPrimaryPumpOn);

  boolean isVacuumLockPneumaticSwitchesUsed();

  /**
   * Each of the six single switches maps to its own ordinal, 0 to 5; each of the two combined ones
   * concatenates the indexes of the switches it lists.
   */
  enum VacuumLockPneumaticSwitches {
    RMInserted,
    RMExtracted,
    QuadsInserted,
    QuadsExtracted,
    SMInserted,
    SMExtracted,
    RMQuadsInserted(RMInserted, QuadsInserted),
    RMQuadsRetracted(RMExtracted, QuadsExtracted);

    private final int[] mIndexes;

    /**
     * Builds a combined constant's indexes by appending each listed switch's indexes in order, so
     * RMQuadsInserted gets {0, 2} and RMQuadsRetracted gets {1, 3}. Earlier constants are already
     * built when later ones run this, so their indexes() are ready.
     */
    VacuumLockPneumaticSwitches(VacuumLockPneumaticSwitches... pSwitches) {
      int[] indexes = {};
      for (VacuumLockPneumaticSwitches sw : pSwitches) {
        indexes = ArrayUtils.addAll(indexes, sw.indexes());
      }
      mIndexes = indexes;
    }

    /**
     * Single switches use their own ordinal, which is already set when this body runs.
     */
    VacuumLockPneumaticSwitches() {
      mIndexes = new int[] {ordinal()};
    }

    public int[] indexes() {
      return mIndexes;
    }
  }

  /**
   * Takes one index from indexes(); a combined constant yields several, each queried separately.
   */
  boolean isVacuumLockPneumaticSwitches(int pArrayIndex);
}
