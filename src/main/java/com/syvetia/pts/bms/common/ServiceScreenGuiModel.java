/*
 * Read-only view of the service screen state: treatment mode, irradiation status, and primary and
 * secondary delivered dose. It has one property-name constant per getter, spelled as that getter's
 * bean property.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.property.PropertyChangeProvider;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

public interface ServiceScreenGuiModel extends PropertyChangeProvider {
  
  public static final String TREATMENT_MODE = "treatmentMode";
  public static final String IRRADIATION_STATUS = "irradiationStatus";
  public static final String PRIMARY_DELIVERED_DOSE = "primaryDeliveredDose";
  public static final String SECONDARY_DELIVERED_DOSE = "secondaryDeliveredDose";

  public TreatmentMode getTreatmentMode();
  public IrradiationStatus getIrradiationStatus();
  public double getPrimaryDeliveredDose();
  public double getSecondaryDeliveredDose();
  
  
}
