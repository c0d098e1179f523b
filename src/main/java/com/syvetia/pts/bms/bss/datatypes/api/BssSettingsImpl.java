/*
 * Stores beam settings as a HashMap from fixed text labels to boxed values, and each getter casts
 * the entry for its label back to its type. Three constructors fill the map: one for a single
 * cyclotron current, one for FLASH low and high dose-rate currents, and one that adds beam current
 * modulation data. The active current under CYCLO_CURRENT can later be swapped for one of the two
 * FLASH currents. Because the class is a HashMap, equality, hashing and serialization all follow
 * the map contents, and callers can also put or remove entries directly.
 */
package com.syvetia.pts.bms.bss.datatypes.api;

import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.HashMap;

import org.springframework.util.Assert;

public class BssSettingsImpl
   extends HashMap<String, Object>
   implements BssSettings
{
   private static final String RANGE_AT_NOZZLE = "Range at Nozzle";
   private static final String GANTRY_ANGLE = "Gantry Angle";
   private static final String CYCLO_CURRENT = "Cyclo Current";
   private static final String CYCLO_CURRENT_FOR_LOWDOSERATE = "Cyclo Current For Flash Tuning";
   private static final String CYCLO_CURRENT_FOR_HIGHDOSERATE = "Cyclo Current For Flash Irradiation";
   private static final String TREATMENT_MODE = "Treatment Mode";
   private static final String OPTICAL_SOLUTION = "Optical Solution";
   private static final String BEAM_CURRENT_MODULATION = "Beam Current Modulation";
   private static final String BEAM_CURRENT_MODULATION_ID = "Beam Current Modulation Id";
   private static final String BEAM_CURRENT_MODULATION_START_DIGIT = "Beam Current Modulation Start Digit";
   private static final String BEAM_CURRENT_MODULATION_STOP_DIGIT = "Beam Current Modulation Stop Digit";
   /**
    * This sentinel fills both FLASH current entries when only a single current is given, so the
    * map always holds all seven base keys.
    */
   private static final double INVALID_BEAM_CURRENT = -1.0;

   /**
    * Used for non-FLASH settings; the beam current modulation keys stay absent here, so
    * getBeamCurrentModulation() returns null for objects built this way.
    */
   public BssSettingsImpl(double pRange,
                          double pGantryAngle,
                          double pCycloCurrent,
                          TreatmentMode pTreatmentMode,
                          String pOpticalSolution)
   {
      put(RANGE_AT_NOZZLE, pRange);
      put(GANTRY_ANGLE, pGantryAngle);
      put(CYCLO_CURRENT, pCycloCurrent);
      put(CYCLO_CURRENT_FOR_LOWDOSERATE, INVALID_BEAM_CURRENT);
      put(CYCLO_CURRENT_FOR_HIGHDOSERATE, INVALID_BEAM_CURRENT);
      put(TREATMENT_MODE, pTreatmentMode);
      put(OPTICAL_SOLUTION, pOpticalSolution);
   }

   public BssSettingsImpl(double pRange,
                          double pGantryAngle,
                          double pCycloCurrentForLowDoseRate,
                          double pCycloCurrentForHighDoseRate,
                          TreatmentMode pTreatmentMode,
                          String pOpticalSolution)
   {
      super();
      // Spring's Assert throws IllegalArgumentException when this fails. Equal currents are
      // accepted: for example, low 2.0 and high 2.0 pass, while low 3.0 and high 2.0 throw before
      // any entry is stored.
      Assert.isTrue(pCycloCurrentForHighDoseRate >= pCycloCurrentForLowDoseRate,
                    "Invalid arguments, high dose rate cyclo current isn't bigger than low dose rate cyclo current!");

      put(RANGE_AT_NOZZLE, pRange);
      put(GANTRY_ANGLE, pGantryAngle);
      // The active current starts at the low dose-rate value, so getBeamCurrentCyclo() returns the
      // low current until setCycloBeamCurrentForLowDoseRate(false) is called.
      put(CYCLO_CURRENT, pCycloCurrentForLowDoseRate);
      put(CYCLO_CURRENT_FOR_LOWDOSERATE, pCycloCurrentForLowDoseRate);
      put(CYCLO_CURRENT_FOR_HIGHDOSERATE, pCycloCurrentForHighDoseRate);
      put(TREATMENT_MODE, pTreatmentMode);
      put(OPTICAL_SOLUTION, pOpticalSolution);
   }

   public BssSettingsImpl(double pRange,
                          double pGantryAngle,
                          double pCycloCurrent,
                          TreatmentMode pTreatmentMode,
                          String pOpticalSolution,
                          int[] pBcmData,
                          int pStartDigit,
                          int pStopDigit,
                          String pBcmDataId)
   {
      // Delegating to the first constructor means the FLASH entries hold -1.0 here as well.
      this(pRange, pGantryAngle, pCycloCurrent, pTreatmentMode, pOpticalSolution);
      put(BEAM_CURRENT_MODULATION, pBcmData);
      put(BEAM_CURRENT_MODULATION_ID, pBcmDataId);
      put(BEAM_CURRENT_MODULATION_START_DIGIT, pStartDigit);
      put(BEAM_CURRENT_MODULATION_STOP_DIGIT, pStopDigit);

      // Consistency checks only for DS
      if (TreatmentMode.DOUBLE_SCATTERING.equals(pTreatmentMode))
      {
         Assert.notNull(pBcmDataId, "A BCM data ID must be defined in DS.");
         Assert.notNull(pStartDigit, "A BCM Start Digit must be defined in DS.");
         Assert.notNull(pStopDigit, "A BCM Stop Digit must be defined in DS.");
         Assert.notNull(pBcmData, "A BCM data must be defined in DS.");
      }
   }

   @Override
   final public double getBeamCurrentCyclo()
   {
      return (Double)get(CYCLO_CURRENT);
   }

   @Override
   final public double getCycloBeamCurrentForLowDoseRate(boolean pLowDoseRate)
   {
      // Switching on the treatment mode stored at construction, this throws
      // IllegalArgumentException in any mode other than FLASH.
      Assert.isTrue(getTreatmentMode() == TreatmentMode.FLASH, "Only applicable in FLASH mode!");
      if (pLowDoseRate)
      {
         return (Double)get(CYCLO_CURRENT_FOR_LOWDOSERATE);
      }
      return (Double)get(CYCLO_CURRENT_FOR_HIGHDOSERATE);
   }

   @Override
   final public double getGantryAngle()
   {
      return (Double)get(GANTRY_ANGLE);
   }

   @Override
   final public double getRangeAtNozzle()
   {
      return (Double)get(RANGE_AT_NOZZLE);
   }

   @Override
   final public TreatmentMode getTreatmentMode()
   {
      return (TreatmentMode)get(TREATMENT_MODE);
   }

   @Override
   public String getOpticalSolution()
   {
      return (String)get(OPTICAL_SOLUTION);
   }

   @Override
   final public int[] getBeamCurrentModulation()
   {
      return (int[])get(BEAM_CURRENT_MODULATION);
   }

   @Override
   final public String getBeamCurrentModulationId()
   {
      return (String)get(BEAM_CURRENT_MODULATION_ID);
   }

   @Override
   final public int getStopDigit()
   {
      // The stored stop digit is read only in double scattering, where it exists only when the
      // modulation constructor built the object. Every other mode gets 257 without reading the
      // map.
      if (TreatmentMode.DOUBLE_SCATTERING == getTreatmentMode())
      {
         return (Integer)get(BEAM_CURRENT_MODULATION_STOP_DIGIT);
      }
      return INCORRECT_STOP_DIGIT;
   }

   @Override
   final public int getStartDigit()
   {
      // This mirrors getStopDigit(): outside double scattering it returns -1 whatever digit was
      // stored.
      if (TreatmentMode.DOUBLE_SCATTERING == getTreatmentMode())
      {
         return (Integer)get(BEAM_CURRENT_MODULATION_START_DIGIT);
      }
      return INCORRECT_START_DIGIT;
   }

   @Override
   final public void setCycloBeamCurrentForLowDoseRate(boolean pLowDoseRate)
   {
      // Copies one of the two FLASH currents into the active entry, so later getBeamCurrentCyclo()
      // calls return it. For example, with low 2.0 and high 5.0, passing false makes the active
      // current 5.0. On an object built by the single-current constructor, this would copy -1.0.
      Assert.isTrue(getTreatmentMode() == TreatmentMode.FLASH, "Only applicable in FLASH mode!");
      if (pLowDoseRate)
      {
         put(CYCLO_CURRENT, get(CYCLO_CURRENT_FOR_LOWDOSERATE));
      }
      else
      {
         put(CYCLO_CURRENT, get(CYCLO_CURRENT_FOR_HIGHDOSERATE));
      }
   }
}
