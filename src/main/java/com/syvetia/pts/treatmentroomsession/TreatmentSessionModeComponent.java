/*
 * Holds the current treatment room session as a component property, starting at None. The setter
 * notifies listeners with the previous and new values.
 */
package com.syvetia.pts.treatmentroomsession;

import com.syvetia.icomp.core.component.AbstractComponent;
import com.syvetia.icomp.core.component.ComponentDictionary;
import com.syvetia.icomp.core.component.ComponentProperty;

@ComponentDictionary(classpaths = "classpath:config/treatmentRoomSession/treatmentRoomSessionProperties.xml")
public class TreatmentSessionModeComponent extends AbstractComponent implements TreatmentSessionModeHolder {

	@Override
	public TreatmentRoomSession getTreatmentRoomSession() {
		return mTreatmentRoomSession;
	}

	/**
	 * Directly sets a treatmentRoomSession and fires a property change.
	 */
	public void setTreatmentRoomSession(final TreatmentRoomSession pTreatmentRoomSession) {
		// The local variable captures the old value before the field is overwritten, so the
		// property change event carries both values.
		final TreatmentRoomSession mTreatmentRoomSession = this.mTreatmentRoomSession;
		this.mTreatmentRoomSession = pTreatmentRoomSession;
		firePropertyChange(PROPERTY_NAME, mTreatmentRoomSession, pTreatmentRoomSession);
	}

	@ComponentProperty(definition = COMPONENT_NAME + "." + INTERNAL_PROPERTY_NAME)
	private TreatmentRoomSession mTreatmentRoomSession = TreatmentRoomSession.None;
}
