/*
 * Implements ServiceScreenGuiModel by returning fields that carry @ComponentProperty definitions
 * from the ServiceScreen group. Each getter is marked @ComponentPropertyGetter and only reads its
 * field, and no code here writes the fields after initialization.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;
import com.syvetia.icomp.core.component.ComponentPropertyGetter;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;

@ComponentDictionary(classpaths = "classpath:config/bms/bms/controller/impl/properties/service-screen-properties.xml")
public class ServiceScreenGuiModelProxy extends AbstractProxy implements ServiceScreenGuiModel {

  @ComponentPropertyGetter
  @Override
  public TreatmentMode getTreatmentMode() {    
    return mTreatmentMode;
  }

  @ComponentPropertyGetter
  @Override
  public IrradiationStatus getIrradiationStatus() {    
    return mIrradiationStatus;
  }

  @ComponentPropertyGetter
  @Override
  public double getPrimaryDeliveredDose() {    
    return mPrimaryDeliveredDose;
  }

  @ComponentPropertyGetter
  @Override
  public double getSecondaryDeliveredDose() {    
    return mSecondaryDeliveredDose;
  }
  
  /**
   * Until another value is set, the model reports uniform scanning, a not-ready status and doses
   * of 0.0.
   */
  @ComponentProperty(definition= "ServiceScreen.TreatmentMode")
  private TreatmentMode mTreatmentMode = TreatmentMode.UNIFORM_SCANNING;
  
  @ComponentProperty(definition= "ServiceScreen.IrradiationStatus")
  private IrradiationStatus mIrradiationStatus = IrradiationStatus.NOT_READY;
  
  /**
   * Primitive doubles, so an unset dose reads as 0.0, never null.
   */
  @ComponentProperty(definition= "ServiceScreen.PrimaryDeliveredDose")
  private double mPrimaryDeliveredDose;
  
  @ComponentProperty(definition= "ServiceScreen.SecondaryDeliveredDose")
  private double mSecondaryDeliveredDose;

  
}
