/*
 * Base holder type with one operation, publishAllParameters, extended by
 * TreatmentSpecificCheckParameterHolder.
 */
package com.syvetia.tcs.beam.bds.devices.api.check;

public interface CheckParameterHolder {

	void publishAllParameters();

	

}
