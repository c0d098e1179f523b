/*
 * Enumerates nozzle states: two non-nominal ones with no drawer or quads position, the PBS and DS
 * end configurations, and steps A to E between them. Each constant fixes drawer and quads
 * positions plus primary pump, balanced, atmospheric and valve flags, and the two vacuum lock
 * flags are derived from these. getHighLevelStableState returns the first constant matching live
 * readings, or null.
 */
package com.syvetia.pts.bms.ans.api;

import com.syvetia.icomp.core.util.Assert;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd.QuadsState;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd.DrawerState;

public enum NozzleState {
  UNINITIALIZED   ("Uninitialized Driver", null, null, false, false, false, false),
  FAILURE         ("Non-nominal state"   , null, null, false, false, false, false),
  PBS             ("PBS configuration"            , DrawerState.OUT, QuadsState.IN , true , true , false, true ),
  StepA           ("Quads inserted, high vacuum"  , DrawerState.OUT, QuadsState.IN , true , true , false, false),
  StepB           ("Quads inserted, low vacuum"   , DrawerState.OUT, QuadsState.IN , false, false, true,  false),
  StepC           ("Quads and range modulator extracted", DrawerState.OUT, QuadsState.OUT, false, false, true,  false),
  StepD           ("Range modulator inserted, low vacuum", DrawerState.IN, QuadsState.OUT, false, false, true,  false),
  StepE           ("Range modulator inserted, high vacuum", DrawerState.IN, QuadsState.OUT, true , true , false, false),
  DS              ("DS/US configuration"          , DrawerState.IN , QuadsState.OUT, true , true , false, true ),
  ;

  private final String              mName;
  private final DrawerState         mDrawerState;
  private final QuadsState          mQuadsState;
  private final boolean             mIsPrimaryPumpOn;
  private final boolean             mIsPressureBalanced;
  private final boolean             mIsAtmPressure;
  private final boolean             mIsIsolValveOpened;
  private final boolean             mIsRMVacuumLockInserted;
  private final boolean             mIsSMVacuumLockInserted;

  NozzleState(String pName, DrawerState pDrawerState, QuadsState pQuadsState,
              boolean pIsPrimaryPumpOn, boolean pIsPressureBalanced, boolean pIsAtmPressure,
              boolean pIsIsolationValveOpened) {
    // Since != binds tighter than ^, a row with positions must have exactly one of balanced and
    // atmospheric set, and a row without positions must have both equal; StepB (false, true) and
    // UNINITIALIZED (false, false) both pass.
    Assert.isTrue((pDrawerState == null && pQuadsState == null) ^ pIsPressureBalanced != pIsAtmPressure,
                  "High level stable state should be at high vacuum or at atmospheric pressure");
    // A null label falls back to the constant's identifier.
    mName = pName == null ? name() : pName;
    mDrawerState      = pDrawerState;
    mQuadsState      = pQuadsState;
    mIsPrimaryPumpOn  = pIsPrimaryPumpOn;
    mIsPressureBalanced = pIsPressureBalanced;
    mIsAtmPressure    = pIsAtmPressure;
    mIsIsolValveOpened = pIsIsolationValveOpened;
    // The RM lock counts as inserted exactly when pressure is balanced: PBS, StepA, StepE and DS.
    mIsRMVacuumLockInserted = pIsPressureBalanced;
    // The SM lock also needs quads IN, so only PBS and StepA have it inserted.
    mIsSMVacuumLockInserted = pIsPressureBalanced && pQuadsState == QuadsState.IN;
  }

  public static NozzleState getHighLevelStableState(DrawerState pDrawerState, QuadsState pQuadsState, boolean pIsPrimaryPumpOn, boolean pIsTurboPumpOk,
                                                    boolean pIsPressureBalanced,
                                                    boolean pIsAtmPressure, boolean pIsIsolValveOpened,
                                                    boolean pIsIsolValveClosed,
                                                    boolean pIsRMVacuumLockInserted,
                                                    boolean pIsSMVacuumLockInserted,
                                                    boolean pIsTssMotionEnabled,
                                                    boolean pIsGantryAt270) {
    // If the turbo is not OK, TSS motion is disabled or the gantry is not at 270, the result is
    // null before any row is checked, never FAILURE.
    if (!(pIsTurboPumpOk && pIsTssMotionEnabled && pIsGantryAt270)) {
      return null;
    }
    // Rows are tried in declaration order and the first full match wins. For example, drawer OUT,
    // quads IN, pump on, balanced, not atmospheric and both locks in gives PBS with the valve
    // opened and StepA with it closed.
    for (NozzleState s : values()) {
      if (s.mDrawerState == pDrawerState && s.mQuadsState == pQuadsState && s.mIsPrimaryPumpOn == pIsPrimaryPumpOn
          && s.mIsPressureBalanced == pIsPressureBalanced && s.mIsAtmPressure == pIsAtmPressure
          && s.mIsIsolValveOpened == pIsIsolValveOpened
          && s.mIsRMVacuumLockInserted == pIsRMVacuumLockInserted
          && s.mIsSMVacuumLockInserted == pIsSMVacuumLockInserted
          && s.mIsIsolValveOpened == !pIsIsolValveClosed) {
        return s;
      }
    }
    return null;
  }

  public String getName() {
    return mName;
  }

  public DrawerState getDrawerState() {
    return mDrawerState;
  }

  public QuadsState getQuadsState() {
    return mQuadsState;
  }

  public boolean isPrimaryPumpOn() {
    return mIsPrimaryPumpOn;
  }

  public boolean isPressureBalanced() {
    return mIsPressureBalanced;
  }

  public boolean isAtmPressure() {
    return mIsAtmPressure;
  }

  public boolean isIsolValveOpened() {
    return mIsIsolValveOpened;
  }

  public boolean isRMVacuumLockInserted() {
    return mIsRMVacuumLockInserted;
  }

  public boolean isSMVacuumLockInserted() {
    return mIsSMVacuumLockInserted;
  }
}
