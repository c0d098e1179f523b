package com.syvetia.pts.bms.datatypes.api.pbs;

import com.syvetia.pts.bms.datatypes.api.BeamCharacteristics;
import com.syvetia.pts.bms.datatypes.api.FlashMode;
import com.syvetia.pts.ui.RepaintingType;

import java.util.List;

/**
 * Characteristics of a pencil beam scanning beam: per-layer data, repainting, snout extension,
 * optional flash mode and the low dose rate flag.
 */
public interface PbsBeamCharacteristics extends BeamCharacteristics
{
    /**
     * Returns the calculated weight of the meterset.
     * 
     * @return The meterset weight.
     */
    double getMetersetWeight();

    /**
     * Returns the last energy layer to be delivered.
     * 
     * @return The last energy layer to be delivered.
     */
    PbsDeliveredLayer getLastDeliveredLayer();

    /**
     * Returns the characteristics of the energy layers delivered by this beam.
     * 
     * @return The characteristics of the energy layers delivered by this beam.
     */
    List<PbsLayerCharacteristics> getLayerCharacteristics();

    /**
     * Returns the repainting type.
     * 
     * @return The repainting type.
     */
    RepaintingType getRepaintingType();

    /**
     * Returns the WEPL extension parameter for the beam.
     * 
     * @return The WEPL extension in gr. H2O.
     */
    double getSnoutExtension();

    /**
     * Returns the flash mode for the beam, if a flash is specified. Returns null otherwise.
     * 
     * @return The flash mode. Null if no flash is specified.
     */
    FlashMode getFlashMode();

    /**
     * Specifies whether the setting of a dynamic dose delivery rate may be enabled.
     * 
     * @return The flag.
     */
    boolean isLowDoseRateRequired();
}
