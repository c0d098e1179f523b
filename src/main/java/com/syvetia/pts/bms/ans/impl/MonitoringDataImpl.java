/*
 * Builds a list of labelled, human-readable status rows from four hardware back ends and
 * republishes the whole list whenever one of them, or the nozzle-switcher controller, reports a
 * property change. The constructor subscribes to all five sources and builds the first list. Each
 * later event runs buildData again, replaces mData and fires "userData" to this object's own
 * listeners. The format helpers turn raw booleans and doubles into display strings. The static
 * formatters are set up once and shared by all instances.
 */
package com.syvetia.pts.bms.ans.impl;

import com.syvetia.pts.bms.ans.api.AutoNozzleSwitcher;
import com.syvetia.pts.bms.ans.api.DeviceBackEnd;
import com.syvetia.pts.bms.ans.api.MonitoringData;
import com.syvetia.pts.bms.ans.api.PBSQuadsBackEnd;
import com.syvetia.pts.bms.ans.api.RMDrawerBackEnd;
import com.syvetia.pts.bms.ans.api.VacuumBackEnd;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MonitoringDataImpl implements MonitoringData, PropertyChangeListener {
   private static final String INVALID_FEEDBACK_MSG = "Invalid feedback";
   /**
    * All four formatters use the English locale, so the decimal separator is always a point
    * whatever the platform default is.
    */
   private static NumberFormat scientificNotationFormat = NumberFormat.getInstance(Locale.ENGLISH);
   private static NumberFormat fourDigitsFormat = NumberFormat.getInstance(Locale.ENGLISH);
   private static NumberFormat twoDigitsFormat = NumberFormat.getInstance(Locale.ENGLISH);
   private static NumberFormat oneDigitFormat = NumberFormat.getInstance(Locale.ENGLISH);
   private static final double PRESSURE_MIN_RANGE = 0.1;
   private static final double PRESSURE_OUT_OF_RANGE = 50;

   static {
      fourDigitsFormat.setMaximumFractionDigits(4);
      twoDigitsFormat.setMaximumFractionDigits(2);
      oneDigitFormat.setMaximumFractionDigits(1);

      // The scientific pattern can only be applied when the locale gives back a DecimalFormat;
      // otherwise this formatter stays a plain number format with no exponent.
      if (scientificNotationFormat instanceof DecimalFormat) {
         ((DecimalFormat) scientificNotationFormat).applyPattern("0.##E0");

         // Applied after the pattern so the mantissa shows at most two decimals and drops trailing
         // zeros, e.g. 0.00025 becomes "2.5E-4".
         scientificNotationFormat.setMaximumFractionDigits(2);
         scientificNotationFormat.setMinimumFractionDigits(0);
      }
   }

   /**
    * Created before any listener registration so that propertyChange always has a support object
    * to fire through.
    */
   private final PropertyChangeSupport mPropertyChangeSupport;

   private final RMDrawerBackEnd mRMDrawerBackEnd;
   private final PBSQuadsBackEnd mPBSQuadsBackEnd;
   private final VacuumBackEnd mVacuumBackEnd;
   private final DeviceBackEnd mDeviceBackEnd;

   /**
    * Replaced by a new list on each rebuild, never changed in place, so a list handed out earlier
    * keeps its old contents.
    */
   private List<Datum> mData;

   public MonitoringDataImpl(final AutoNozzleSwitcher pAnsController,
                             final RMDrawerBackEnd pRMDrawerBackEnd,
                             final PBSQuadsBackEnd pPBSQuadsBackEnd,
                             final VacuumBackEnd pVacuumBackEnd,
                             final DeviceBackEnd pDeviceBackEnd) {
      mPropertyChangeSupport = new PropertyChangeSupport(this);

      // The controller is only listened to and not stored; its events just trigger a rebuild.
      pAnsController.addPropertyChangeListener(this);

      mRMDrawerBackEnd = pRMDrawerBackEnd;
      mRMDrawerBackEnd.addPropertyChangeListener(this);

      mPBSQuadsBackEnd = pPBSQuadsBackEnd;
      mPBSQuadsBackEnd.addPropertyChangeListener(this);

      mVacuumBackEnd = pVacuumBackEnd;
      mVacuumBackEnd.addPropertyChangeListener(this);

      mDeviceBackEnd = pDeviceBackEnd;
      mDeviceBackEnd.addPropertyChangeListener(this);

      // Built after every subscription, so the first list already reflects the state at
      // construction.
      mData = buildData();
   }

   private List<MonitoringData.Datum> buildData() {
      final List<Datum> data = new ArrayList<>();

      // Until all four back ends report setup, the list holds a single "Initializing" row, so
      // getNbData returns 1 and other indexes fail.
      if (mRMDrawerBackEnd.isSetup() && mPBSQuadsBackEnd.isSetup() && mVacuumBackEnd.isSetup() &&
            mDeviceBackEnd.isSetup()) {
         // Row order here fixes the indexes that getDatum returns, and optional rows shift every
         // later index.
         data.add(new Datum(Subsystems.RM_DRAWER, "Limit switches",
                            inOutFormat(mRMDrawerBackEnd.isInLimitSwitch(),
                                        mRMDrawerBackEnd.isOutLimitSwitch(),
                                        true)));
         // Non-strict mode reports both switches on as "Moving" rather than as invalid feedback,
         // unlike the limit switch rows.
         data.add(new Datum(Subsystems.RM_DRAWER, "Pressure switches",
                            inOutFormat(mRMDrawerBackEnd.isInPressureSwitch(),
                                        mRMDrawerBackEnd.isOutPressureSwitch(),
                                        false)));

         data.add(new Datum(Subsystems.QUADS, "Limit switches",
                            inOutFormat(mPBSQuadsBackEnd.isInserted(),
                                        mPBSQuadsBackEnd.isRetracted(),
                                        true)));
         data.add(new Datum(Subsystems.QUADS, "Locking status",
                            lockUnlockFormat(mPBSQuadsBackEnd.isLocked(),
                                             mPBSQuadsBackEnd.isUnlocked())));

         data.add(new Datum(Subsystems.VACUUM, "Primary pump", onOffFormat(mVacuumBackEnd.isPrimaryPumpOn())));
         data.add(new Datum(Subsystems.VACUUM, "Turbo pump", onOffFormat(mVacuumBackEnd.isTurboPumpCmd())));
         data.add(new Datum(Subsystems.VACUUM, "Turbo pump status",
                            booleanFormat(mVacuumBackEnd.isTurboOk(), "Ok", "Error")));

         data.add(new Datum(Subsystems.VACUUM, "Beamline vacuum threshold",
                            isReachedFormat(mVacuumBackEnd.isVacuumThreshold1Reached())));
         data.add(new Datum(Subsystems.VACUUM, "Chamber vacuum threshold",
                            isReachedFormat(mVacuumBackEnd.isVacuumThreshold2Reached())));

         data.add(new Datum(Subsystems.VACUUM, "Vacuum lock (SM) command",
                            insertedExtractedFormat(mVacuumBackEnd.isInsertSMVacuumLockCmd())));
         // The feedback rows are added only when pneumatic switches are in use, so the row count
         // depends on this flag.
         if (mVacuumBackEnd.isVacuumLockPneumaticSwitchesUsed()) {
            data.add(new Datum(Subsystems.VACUUM, "Vacuum lock Feedbacks (SM)",
                               vlSwitchesFormat(VacuumBackEnd.VacuumLockPneumaticSwitches.SMInserted,
                                                VacuumBackEnd.VacuumLockPneumaticSwitches.SMExtracted)));
         }

         data.add(new Datum(Subsystems.VACUUM, "Vacuum lock (RM/Quad) command",
                            insertedExtractedFormat(mVacuumBackEnd.isInsertRMVacuumLockCmd())));
         if (mVacuumBackEnd.isVacuumLockPneumaticSwitchesUsed()) {
            String labelRm = vlSwitchesFormat(VacuumBackEnd.VacuumLockPneumaticSwitches.RMInserted,
                                              VacuumBackEnd.VacuumLockPneumaticSwitches.RMExtracted);
            data.add(new Datum(Subsystems.VACUUM, "Vacuum lock Feedbacks (RM)", labelRm));

            String labelQuad = vlSwitchesFormat(VacuumBackEnd.VacuumLockPneumaticSwitches.QuadsInserted,
                                                VacuumBackEnd.VacuumLockPneumaticSwitches.QuadsExtracted);
            data.add(new Datum(Subsystems.VACUUM, "Vacuum lock Feedbacks (Quad)", labelQuad));
         }

         data.add(new Datum(Subsystems.VACUUM, "Beamline pressure",
                            pressureFormat(mVacuumBackEnd.getPressure1Measure())));
         data.add(
               new Datum(Subsystems.VACUUM, "Beamline raw pressure", voltFormat(mVacuumBackEnd.getPressure1MeasureVolt())));
         data.add(new Datum(Subsystems.VACUUM, "Vacuum chamber pressure",
                            pressureFormat(mVacuumBackEnd.getPressure2Measure())));
         data.add(new Datum(Subsystems.VACUUM, "Vacuum chamber raw pressure",
                            voltFormat(mVacuumBackEnd.getPressure2MeasureVolt())));
         data.add(new Datum(Subsystems.VACUUM, "Vacuum chamber at atmosphere",
                            atmFormat(mVacuumBackEnd.isAtAtmosphericPressureSwitch(),
                                      mVacuumBackEnd.isBelowAtmosphericPressureSwitch())));

         data.add(new Datum(Subsystems.VACUUM, "Isolation valve",
                            openedClosedFormat(mVacuumBackEnd.isIsolationValveOpenedLimitSwitch(),
                                               mVacuumBackEnd.isIsolationValveClosedLimitSwitch())));
         data.add(new Datum(Subsystems.VACUUM, "Venting", enabledDisabledFormat(mVacuumBackEnd.isEnableVentingValveCmd())));

         // The ignore flag overrides the actual motion-enabled reading and shows "Ignored" instead
         // of Yes/No.
         data.add(new Datum(Subsystems.EXTERNAL, "SRCU motion enabled",
                            mDeviceBackEnd.getIgnoreTSSMotionEnabled() ?
                                  "Ignored" :
                                  yesNoFormat(mDeviceBackEnd.isTSSMotionEnabled())));
         // The 270° row and the inclinometer row below exist only when the room type is exactly
         // "gantry".
         if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
            data.add(new Datum(Subsystems.EXTERNAL, "Gantry at 270°", yesNoFormat(mDeviceBackEnd.isPOSSGantryAt270())));
         }
         data.add(new Datum(Subsystems.EXTERNAL, "Enable gantry motion", yesNoFormat(mDeviceBackEnd.getEnableGantryMotionPMS())));
         data.add(new Datum(Subsystems.EXTERNAL, "Ready for DS", yesNoFormat(mDeviceBackEnd.getReadyForDS())));
         data.add(new Datum(Subsystems.EXTERNAL, "Ready for PBS", yesNoFormat(mDeviceBackEnd.getReadyForPBS())));

         if ("gantry".equals(mDeviceBackEnd.getRoomType())) {
            data.add(new Datum(Subsystems.INCLINOMETER, "Tilt sensor",
                               booleanFormat(mDeviceBackEnd.isInclinometerTiltSensor(), "Not horizontal", "Horizontal")));
         }
      } else {
         data.add(new Datum(Subsystems.EXTERNAL, "Device status", "Initializing"));
      }

      return data;
   }

   private static String onOffFormat(boolean pOn) {
      return booleanFormat(pOn, "On", "Off");
   }

   private static String isReachedFormat(boolean pReached) {
      return booleanFormat(pReached, "Reached", "Not reached");
   }

   private static String insertedExtractedFormat(boolean pInserted) {
      return booleanFormat(pInserted, "Inserted", "Extracted");
   }

   /**
    * Reads only the first index of each switch group; exactly one of the two active gives a
    * direction, and both on or both off give "Invalid".
    */
   private String vlSwitchesFormat(VacuumBackEnd.VacuumLockPneumaticSwitches pInsert,
                                   VacuumBackEnd.VacuumLockPneumaticSwitches pExtract) {
      boolean insert = mVacuumBackEnd.isVacuumLockPneumaticSwitches(pInsert.indexes()[0]);
      boolean extract = mVacuumBackEnd.isVacuumLockPneumaticSwitches(pExtract.indexes()[0]);
      if (insert != extract) {
         return insert ? "Inserting" : "Extracting";
      }
      return "Invalid";
   }

   /**
    * Both inputs off means there is no feedback ("N/A"); both on is contradictory and gives the
    * invalid feedback message.
    */
   private static String lockUnlockFormat(boolean pLocked, boolean pUnlocked) {
      if (pLocked && !pUnlocked) {
         return "Locked";
      } else if (pUnlocked && !pLocked) {
         return "Unlocked";
      } else if (!pLocked && !pUnlocked) {
         return "N/A";
      } else {
         return INVALID_FEEDBACK_MSG;
      }
   }

   /**
    * Exactly one switch active gives "In" or "Out". Both active gives the invalid message when
    * strict and "Moving" otherwise. Neither active gives "Moving" in both modes. For example,
    * (true, true, false) returns "Moving".
    */
   private static String inOutFormat(boolean pIn, boolean pOut, boolean pStrict) {
      if (pIn && !pOut) {
         return "In";
      } else if (pOut && !pIn) {
         return "Out";
      } else if (pStrict && (pIn || pOut)) {
         return INVALID_FEEDBACK_MSG;
      } else {
         return "Moving";
      }
   }

   private static String enabledDisabledFormat(boolean pEnabled) {
      return booleanFormat(pEnabled, "Enabled", "Disabled");
   }

   /**
    * Neither switch active means the valve is travelling ("In between"); both active is
    * contradictory.
    */
   private static String openedClosedFormat(boolean pOpened, boolean pClosed) {
      if (pOpened && !pClosed) {
         return "Opened";
      } else if (pClosed && !pOpened) {
         return "Closed";
      } else if (!pOpened && !pClosed) {
         return "In between";
      } else {
         return INVALID_FEEDBACK_MSG;
      }
   }

   private static String yesNoFormat(boolean pYes) {
      return booleanFormat(pYes, "Yes", "No");
   }

   private static String booleanFormat(boolean pBoolean, String pTrueLabel, String pFalseLabel) {
      return pBoolean ? pTrueLabel : pFalseLabel;
   }

   /**
    * Values above 50 mbar show "Over range". Values above 0.1 up to 50 get at most two decimals,
    * e.g. 3.14159 gives "3.14 mbar". Values of 0.1 and below use scientific notation, so 0.1
    * itself gives "1E-1 mbar".
    */
   private static String pressureFormat(double pPressure) {
      if (pPressure > PRESSURE_OUT_OF_RANGE) {
         return "Over range";
      } else {
         NumberFormat formatter = scientificNotationFormat;
         if (pPressure > PRESSURE_MIN_RANGE) {
            formatter = twoDigitsFormat;
         }

         return formatter.format(pPressure) + " mbar";
      }
   }

   /**
    * At most four fraction digits with trailing zeros dropped, e.g. 2.5 gives "2.5 V".
    */
   private static String voltFormat(double pVolt) {
      return fourDigitsFormat.format(pVolt) + " V";
   }

   /**
    * The two switches must disagree to be meaningful; equal readings in either direction give
    * "Invalid".
    */
   private static String atmFormat(boolean pAtAtm, boolean pBelowAtm) {
      if (pAtAtm == pBelowAtm) {
         return "Invalid";
      }
      return pAtAtm ? "Yes" : "No";
   }

   @Override
   public void addPropertyChangeListener(final PropertyChangeListener pListener) {
      mPropertyChangeSupport.addPropertyChangeListener(pListener);
   }

   @Override
   public void removePropertyChangeListener(final PropertyChangeListener pListener) {
      mPropertyChangeSupport.removePropertyChangeListener(pListener);
   }

   @Override
   public void propertyChange(final PropertyChangeEvent pEvt) {
      mData = buildData();
      // The old value is null, so PropertyChangeSupport fires even when the rebuilt list equals
      // the previous one.
      mPropertyChangeSupport.firePropertyChange("userData", null, mData);
   }

   @Override
   public Datum getDatum(final int pIndex) {
      return mData.get(pIndex);
   }

   @Override
   public int getNbData() {
      return mData.size();
   }

   @Override
   public List<Datum> userData() {
      return mData;
   }
}
