package com.syvetia.pts.bms.recorder.server;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Proxy that logs and keeps the treatment mode each room reports through requests.
 */
public class TreatmentModeTracker extends AbstractProxy
{
  public boolean isInPbsMode(BeamDeliveryPoint pBdp)
  {
    return getTreatmentModes(pBdp).contains(TreatmentMode.PENCIL_BEAM_SCANNING);
  }

  public boolean isInFlashMode(BeamDeliveryPoint pBdp)
  {
    return getTreatmentModes(pBdp).contains(TreatmentMode.FLASH);
  }

  /**
   * The mode that the room of the delivery point last reported, by its short name such as PBS;
   * until the room reports one, the modes the delivery point supports.
   */
  private Set<TreatmentMode> getTreatmentModes(BeamDeliveryPoint pBdp)
  {
    String reportedMode = mTreatmentModes.get(pBdp.getTreatmentRoom().getId());
    return reportedMode == null ? pBdp.getSupportedTreatmentModes()
        : Collections.singleton(TreatmentMode.fromShortName(reportedMode));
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
   * Written by the requests and read by the scanning controller's updates, on other threads.
   */
  private final Map<String, String> mTreatmentModes = new ConcurrentHashMap<>();
}
