package com.syvetia.pts.treatmentroomsession;

import com.syvetia.icomp.core.property.PropertyChangeProvider;

/**
 * A provider for the basic treatment session type.
 */
public interface TreatmentSessionModeHolder extends PropertyChangeProvider {
	/**
	 * Together these form the dictionary key "TSM.TreatmentRoomSession". PROPERTY_NAME is the name
	 * used for change events.
	 */
	String COMPONENT_NAME = "TSM";
	String PROPERTY_NAME = "treatmentRoomSession";
	String INTERNAL_PROPERTY_NAME = "TreatmentRoomSession";
	/**
	 * Retrieves an enum representing the current treatment session type.
	 * 
	 * @return current treatment session type.
	 */
	TreatmentRoomSession getTreatmentRoomSession();
}
