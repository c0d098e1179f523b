/*
 * Declares an eye data recorder that reports its version, selects or unselects a beam, and records
 * text events, with Client naming who selects the beam.
 */
package com.syvetia.tcs.beam.bms.devices.api.eye;

import com.syvetia.pts.bms.common.settings.impl.BmsSettings;

public interface EyeDataRecorder
{
    String VERSION_ID_PROPERTY = "versionId";

    void getVersion();
    void selectBeam(Client client, String beamName, String energy, String particle,
                    String modality, String treatmentroom, BmsSettings settings);
    void unselectBeam();
    void recordEvent(String description);

    enum Client {
        BmsStandalone, TreatmentProcess, Other
    }
}
