/*
 * Lets Spring turn text property values into therapy centre objects by treating the text as an id
 * and looking it up in the centre given at construction. Each call to registerCustomEditors
 * registers three new editors, for delivery points, supply points and rooms, and all of them read
 * the same shared centre.
 */
package com.syvetia.pts.bms.datatypes.impl;

import com.syvetia.pts.bms.datatypes.api.BeamDeliveryPoint;
import com.syvetia.pts.bms.datatypes.api.BeamSupplyPoint;
import com.syvetia.pts.bms.datatypes.api.TherapyCentre;
import com.syvetia.pts.bms.datatypes.api.TreatmentRoom;

import java.beans.PropertyEditorSupport;

import org.springframework.beans.PropertyEditorRegistrar;
import org.springframework.beans.PropertyEditorRegistry;

/**
 * Register property editors for therapy centre related classes.
 */
public class TherapyCentrePropertyEditorsRegistrar implements PropertyEditorRegistrar {

    private TherapyCentre mTherapyCentre;

    public TherapyCentrePropertyEditorsRegistrar(TherapyCentre pTherapyCentre) {
        mTherapyCentre = pTherapyCentre;
    }

    /* (non-Javadoc)
     * @see org.springframework.beans.PropertyEditorRegistrar#registerCustomEditors(org.springframework.beans.PropertyEditorRegistry)
     */
    @Override
    public void registerCustomEditors(PropertyEditorRegistry pRegistry) {

        pRegistry.registerCustomEditor(BeamDeliveryPoint.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String pText) {
                // The value is whatever the centre's id lookup returns; with TherapyCentreImpl an
                // unknown id gives null rather than an error.
                setValue(mTherapyCentre.getBeamDeliveryPoint(pText));
            }
        });

        pRegistry.registerCustomEditor(BeamSupplyPoint.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String pText) {
                setValue(mTherapyCentre.getBeamSupplyPoint(pText));
            }
        });

        pRegistry.registerCustomEditor(TreatmentRoom.class, new PropertyEditorSupport() {
            @Override
            public void setAsText(String pText) {
                // Rooms are matched by their id text, not by room number.
                setValue(mTherapyCentre.getTreatmentRoom(pText));
            }
        });

    }

}
