package com.syvetia.pts.bms.common.settings.impl.ds.tcu;

import com.syvetia.pts.bms.common.settings.impl.AbstractBdsTreatmentSettingsOverTcu;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.List;

/**
 * Treatment settings over TCU for double scattering irradiation.
 */
public class DefaultBdsSettingsForDoubleScatteringOverTcu extends AbstractBdsTreatmentSettingsOverTcu
{
   /**
    * Generated serial version UID.
    */
   private static final long serialVersionUID = -8661868221277525592L;


   /**
    * Constructor.
    *
    * @param pNozzleAccessories nozzle accessories
    * @param pGantryAngle gantry angle
    * @param pBeamGatingRequired whether beam gating is required
    */
   public DefaultBdsSettingsForDoubleScatteringOverTcu(List<NozzleAccessory> pNozzleAccessories, double pGantryAngle,
    boolean pBeamGatingRequired)
   {
      // The accessories, gantry angle and beam gating flag are passed unchanged to the TCU base
      // class.
      super(pNozzleAccessories, pGantryAngle, pBeamGatingRequired);
   }


   /**
    * Ctor.
    */
   public DefaultBdsSettingsForDoubleScatteringOverTcu()
   {
      super();
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public TreatmentMode getTreatmentMode()
   {
      return TreatmentMode.DOUBLE_SCATTERING;
   }


   /**
    * {@inheritDoc}
    */
   @Override
   public TcuNozzleDsTreatmentSettings getTcuRawSettings()
   {
      // Returns the inherited raw-settings field under the narrower double scattering type. No
      // copy is made, so callers change this object's state.
      return mTcuNozzleDsTreatmentSettings;
   }
}
