package com.syvetia.pts.bms.common.settings;

import com.syvetia.pts.bms.datatypes.api.NozzleAccessory;
import com.syvetia.pts.bms.datatypes.api.TreatmentMode;
import com.syvetia.pts.bms.dosimetry.api.DosimetryContext;

import java.io.Serializable;
import java.util.List;

public interface BdsCommonSettings extends Serializable 
{
	/**
	 * Treatment mode for one treatment field.
	 * 
	 * @return beam mode
	 */
	TreatmentMode getTreatmentMode();

	/**
	 * Nozzle accessories of Beam nozzle.
	 * 
	 * Contains all accessories and its settings for this field.
	 * 
	 * @return nozzle accessories
	 */
	List<NozzleAccessory> getNozzleAccessories();

	/**
	 * Lookup by type. The implementations shown return the first matching accessory, or null when
	 * none has the type.
	 */
	NozzleAccessory getNozzleAccessory(NozzleAccessory.Type pType);

	
    DosimetryContext getDosimetryContext();
	
	/**
	 * AbstractBdsCommonSettings yields NaN until a gantry angle is set, so callers should test
	 * with Double.isNaN.
	 */
	double getGantryAngle();
	
	/**
	 * The MLC settings are mutable after construction; a later call replaces the earlier value.
	 */
	void setMlcSettings(MlcSettings pMlcSettings);
	
	MlcSettings getMlcSettings();
	
	boolean isBeamGatingRequired();
	
	void setBeamGatingRequired(boolean pBeamGatingRequired);
}
