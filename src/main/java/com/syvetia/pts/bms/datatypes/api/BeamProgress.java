/*
 * Progress snapshot holding the delivered meterset and a paused flag; @ParameterCompatible names
 * GZIPConverter for it.
 */
package com.syvetia.pts.bms.datatypes.api;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;

import java.io.Serializable;

/**
 * Beam delivery progress data.
 */
@ParameterCompatible(GZIPConverter.class)
public interface BeamProgress extends Serializable {
    double getBeamDeliveredMeterset();
    boolean isPaused();
}
