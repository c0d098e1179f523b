/*
 * Implements BeamDetector by returning a boolean field bound to the BeamDetected component
 * property definition; the field starts false and no code here writes it.
 */
package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;

@ComponentDictionary(classpaths = "classpath:config/bms/bms/controller/impl/properties/beam-detector-properties.xml")
public class TcrBeamDetectorProxy extends AbstractProxy implements BeamDetector {

  @Override
  public boolean isBeamDetected() {
    return mBeamDetected;
  }
  
  @ComponentProperty(definition="BeamDetector.BeamDetected")
  private boolean mBeamDetected;

  

}
