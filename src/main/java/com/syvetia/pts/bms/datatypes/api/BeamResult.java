package com.syvetia.pts.bms.datatypes.api;

import com.syvetia.icomp.core.component.GZIPConverter;
import com.syvetia.icomp.core.component.ParameterCompatible;

import java.io.Serializable;
import java.util.Date;

/**
 * Interface representing the result of a PTS treatment.
 */
@ParameterCompatible(GZIPConverter.class)
public interface BeamResult extends Serializable {
    /**
     * Identifiers matching BeamContext, so a result can be linked to its beam. Compressed with
     * GZIPConverter when passed as a parameter.
     */
    String getPatientId();
    String getPlanId();
    String getBeamId();
    String getFractionId();

    Date getBeginTime();
    Date getEndTime();

    TreatmentTerminationStatus getTreatmentTerminationStatus();

    /**
     * Returns the delivered meterset. An implementation of this interface must guarantee that the value returned by
     * this method is meaningful. If it is not, then an IllegalStateException should be thrown.
     */
    double getDeliveredMeterset() throws IllegalStateException;

    TreatmentMode getTreatmentMode();

    String getIrradiationLogLocation();

    /**
     * Callers check this before trusting dose values, since getDeliveredMeterset may throw when
     * they are not meaningful.
     */
    boolean isDoseInfoPresent();
}
