/*
 * Declares an ion source switched between treatment-room selection, pause, end of treatment,
 * internal pulse and lookup, and reporting its mode as IonSourceMode.
 */
package com.syvetia.tcs.beam.bss.devices.api;

import com.syvetia.icomp.devices.Device;

public interface IonSource extends Device {

    String ION_SOURCE_MODE_PROPERTY = "ionSourceMode";
    String ION_SOURCE_TREATMENT_ROOM_PROPERTY = "ionSourceTreatmentRoom";

    /**
     * The sentinel room values are -1 for unknown and 5 for pause, both shorts to match
     * getSelectedTreatmentRoom.
     */
    short UNKNOWN_TREATMENT_ROOM = -1;
    short PAUSE_TREATMENT_ROOM = 5;


    void selectTreatmentRoom(Short treatmentRoomVoid);

    short getSelectedTreatmentRoom();

    void pause();

    void endOfTreatmentMode();

    void setInternalPulseMode();

    void setLookupMode();

    IonSourceMode getIonSourceMode();

    enum IonSourceMode {
        UNKNOWN,
        END_OF_TREATMENT,
        PAUSE,
        TREATMENT_ROOM_SELECTED,
        INTERNAL_PULSE,
        LOOKUP
    }

}
