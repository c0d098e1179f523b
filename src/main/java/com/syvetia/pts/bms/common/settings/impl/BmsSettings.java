package com.syvetia.pts.bms.common.settings.impl;

import com.syvetia.pts.bms.bss.datatypes.api.BssSettings;
import com.syvetia.pts.bms.common.settings.BdsCommonSettings;
import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;

import java.io.Serializable;
import java.util.List;

/**
 * The settings needed to deliver one field: modes, timing, accessories, layers and dosimetry.
 */
public interface BmsSettings extends Serializable
{
    /**
     * Treatment mode for this field.
     * 
     * @return beam mode
     */
    TreatmentMode getTreatmentMode();
    
    
    /**
     * Returns expected irradiation time for this field.
     * 
     * @return expected irradiation time
     */
    int getExpectedIrradiationTime();
    
    /**
     * Upper bound for irradiation time, kept apart from the expected time.
     */
    int getMaxIrradiationTime();    

    /**
     * Simulation settings containing instructions how to calculate 
     * dose/energy spectrum per field.
     */
    BssSettings getBssSettings();

    BdsCommonSettings getBdsCommonSettings();

    /**
     * Extra modulation on the patient.
     * 
     * @return range modulation in patient
     */
    double getModulationInPatient();
    
    /**
     * One entry per layer. Each entry carries its own energy, meterset and timing.
     */
    List<BmsLayerSettings> getLayerSettings();
    
    /**
     * @return irradiation data translator configuration used during processing
     */
    String getIrradiationDataTranslatorConfiguration();

    /**
     * Returns id of option where field is called from. 
     * 
     * @return id of option
     */
    String getOptionId();
    
       
    /**
     * Dosimetry context can be specified for each field.
     * 
     * @return dosimetry context used for dose measurement
     */
    DosimetryContext getDosimetryContext();
    
    String getBeamDeliveryPointId();
    
    double getDoseRate();
    
    List<NozzleAccessory> getNozzleAccessories();

}
