/*
 * Defines a serializable, read-only view of the beam settings: gantry angle, range at nozzle,
 * cyclotron current, treatment mode, optical solution and beam current modulation data. It also
 * has one mutator, which picks the active cyclotron current in FLASH mode.
 */
package com.syvetia.pts.bms.bss.datatypes.api;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.io.Serializable;

@ParameterCompatible(XStreamCompatible.class)
public interface BssSettings extends Serializable
{
   /**
    * These are the sentinel digits that BssSettingsImpl returns from getStopDigit() and
    * getStartDigit() when the treatment mode is not double scattering.
    */
   int INCORRECT_STOP_DIGIT = 257;
   int INCORRECT_START_DIGIT = -1;

   double getGantryAngle();

   double getRangeAtNozzle();

   double getBeamCurrentCyclo();

   double getCycloBeamCurrentForLowDoseRate(boolean pLowDoseRate);

   TreatmentMode getTreatmentMode();

   String getOpticalSolution();

   int[] getBeamCurrentModulation();

   String getBeamCurrentModulationId();

   int getStopDigit();

   int getStartDigit();

   void setCycloBeamCurrentForLowDoseRate(boolean pLowDoseRate);
}
