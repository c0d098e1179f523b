package com.syvetia.pts.treatmentroomsession;

import com.syvetia.icomp.core.component.AbstractProxy;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;

/**
 * This proxy will receive the current treatment session type and make it available through its interface.
 */
@ComponentDictionary(classpaths = "classpath:config/treatmentRoomSession/treatmentRoomSessionProperties.xml")
public class TreatmentSessionModeProxy extends AbstractProxy implements TreatmentSessionModeHolder {

	@Override
	public TreatmentRoomSession getTreatmentRoomSession() {
		return mTreatmentRoomSession;
	}

	/**
	 * Must use the same dictionary key as the component in order to receive its value.
	 */
	@ComponentProperty(definition = COMPONENT_NAME + "." + INTERNAL_PROPERTY_NAME)
	private TreatmentRoomSession mTreatmentRoomSession = TreatmentRoomSession.None;
}
