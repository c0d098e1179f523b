/*
 * Callback contract for receivers of a new TreatmentMode value.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

public interface TreatmentModeListener  {
  void setTreatmentMode(TreatmentMode pTreatmentMode);

}
