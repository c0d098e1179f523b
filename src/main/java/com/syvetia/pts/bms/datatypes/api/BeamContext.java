/*
 * Read-only accessors for one beam's patient, plan, beam and fraction ids, client type, DICOM plan
 * and beam number, tagged with BeamContextConverter.
 */
package com.syvetia.pts.bms.datatypes.api;

import com.garberex.dicom.DicomObject;
import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.pts.bms.datatypes.impl.BeamContextConverter;

import java.io.Serializable;

@ParameterCompatible(BeamContextConverter.class)
public interface BeamContext extends Serializable {

    String getPatientId();

    String getPlanId();

    String getBeamId();

    String getFractionId();

    String getClientType();

    DicomObject getDicomPlan();

    Integer getBeamNumber();

}
