package com.syvetia.pts.bms.common;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

public interface BeamDetector extends PropertyChangeProvider
{

   /** The property name for notifications of the beam detection status. */
   String BEAM_DETECTED_PROPERTY = "beamDetected";


   /** @return true if a beam is currently detected. */
   boolean isBeamDetected();

}
