/*
 * Four termination statuses, returned by BeamResult.getTreatmentTerminationStatus.
 */
package com.syvetia.pts.bms.datatypes.api;

public enum TreatmentTerminationStatus {
    NORMAL, OPERATOR, MACHINE, UNKNOWN
}
