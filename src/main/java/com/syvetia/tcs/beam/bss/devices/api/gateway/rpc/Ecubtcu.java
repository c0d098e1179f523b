/*
 * Declares the remote command set for beamline devices: inserting and retracting BPMs and beam
 * stops, degrader homing and positioning, slit width, magnet currents and power supplies, ion
 * source modes, and BPM gain, range, calibration and acquisition. Every method returns void, so no
 * result comes back through this interface. Most commands address a device by its String name,
 * while the degrader, ion source and supply-group commands take no device name.
 */
package com.syvetia.tcs.beam.bss.devices.api.gateway.rpc;

/**
 * Insert and retract commands, each addressing the device by name, then the commands of the
 * degrader, slits, magnets, ion source and BPMs.
 */
public interface Ecubtcu {

    void insertBpm(String name);

    void retractBpm(String name);

    void insertBeamStop(String name);

    void retractBeamStop(String name);

    void homeDegrader();

    void setDegraderPosition(int position);

    void setSlitsWidth(String slitsName, double horWidth);

    /**
     * Only the digital variant takes the isOrbitDependent flag; the analog and Modbus setters take
     * just a name and a current.
     */
    void setDigitalControlMagnetCurrent(String magnetName, double current, boolean isOrbitDependent);

    void setAnalogControlMagnetCurrent(String magnetName, double current);

    void setModbusControlMagnetCurrent(String magnetName, double current);

    void setModbusControlMagnetStandby(String magnetName, boolean standby);

    void turnOnEssMagnetsPowerSupplies();

    void turnOffEssMagnetsPowerSupplies();

    void turnOnBeamlineMagnetsPowerSupplies(int essNr);

    void turnOffBeamlineMagnetsPowerSupplies(int essNr);

    void setModularPowerSuppliesPresent();

    void selectTreatmentRoomForIonSource(Short treatmentRoom);

    void pauseIonSource();

    void setEndOfTreatmentForIonSource();

    void setIonSourceToInternalPulseMode();

    void setIonSourceToLookupMode();

    void resetBpm(String bpmName);

    void changeBpmGain(String bpmName, int gain);

    void changeBpmMode(String bpmName, int channelMode, int dataMode);

    void decreaseBpmRangeByFactor(String bpmName, double factor);

    void increaseBpmRangeByFactor(String bpmName, double factor);

    void startBpmCalibration(String bpmName);

    void startBpmContinuousAcquisition(String bpmName);

    void stopBpmContinuousAcquisition(String bpmName);

    void startBpmProfileAcquisition(String name, int nbOfSamples);

    void stopBpmProfileAcquisition(String name);
}
