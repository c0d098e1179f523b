/*
 * Declares the read view of one pencil beam scanning layer, covering its ranges, meterset, spot
 * maps and spots, plus one write that swaps a map within the list.
 */
package com.syvetia.pts.bms.common.settings.impl.pbs;

import com.syvetia.pts.bms.common.settings.BdsLayerSettings;

import java.util.List;

public interface PbsBdsLayerSettings extends BdsLayerSettings {

    String getSpotTuneId();

    double getRangeAtNozzleEntrance();

    double getRangeInPatient();

    double getSpecifiedMeterset();

    List<PbsMap> getMaps();

    List<PbsSpot> getSpots();

    PbsMap getCurrentMapToIrradiate();

    int getScattererPosition();

    boolean isTuningWithDoseThreshold();

    /**
     * returns nominal beam set energy
     */
    double getNominalBeamEnergy();

    void replaceMapInList(PbsMap pPbsMapToBeReplaced, PbsMap pNewPbsMap);
}
