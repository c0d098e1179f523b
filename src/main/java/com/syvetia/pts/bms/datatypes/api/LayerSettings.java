/*
 * Per-layer settings keyed by an integer id: range at nozzle entrance, planned distal target
 * distance, expected irradiation time and meterset.
 */
package com.syvetia.pts.bms.datatypes.api;

import java.io.Serializable;

public interface LayerSettings extends Serializable {
    int getId();

    double getRangeAtNozzleEntrance();
    double getPlannedDistalTargetDistance();
    double getExpectedIrradiationTime();
    double getMeterset();
}
