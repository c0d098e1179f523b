package com.syvetia.pts.bms.recorder.server;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Proxy that logs and keeps the treatment mode each room reports through requests.
 */
public class TreatmentModeTracker extends AbstractProxy
{
  public boolean isInPbsMode(BeamDeliveryPoint pBdp)
  {
    // Both checks look at the modes the delivery point supports, not the ones recorded in the map
    // below.
    Set<TreatmentMode> treatmentModes = pBdp.getSupportedTreatmentModes();
    return treatmentModes.contains(TreatmentMode.PENCIL_BEAM_SCANNING);
  }

  public boolean isInFlashMode(BeamDeliveryPoint pBdp)
  {
    Set<TreatmentMode> treatmentModes = pBdp.getSupportedTreatmentModes();
    return treatmentModes.contains(TreatmentMode.FLASH);
  }

  @Override
  protected void processRequest(String pName, String pOperation, Object... pParameters)
  {
    if ("updateTreatmentMode".equals(pOperation))
    {
      // Parameters are expected to be two strings, room then mode; other types throw
      // ClassCastException.
      String treatmentRoom = (String) pParameters[0];
      String treatmentMode = (String) pParameters[1];

      getLogger().info("TreatmentRoom '%1$s' reported treatment mode is '%2$s'.", treatmentRoom, treatmentMode);
      // A later report for the same room replaces the earlier one.
      mTreatmentModes.put(treatmentRoom, treatmentMode);
    }
  }

  /**
   * A plain HashMap with no synchronization.
   */
  private final Map<String, String> mTreatmentModes = new HashMap<>();
}
